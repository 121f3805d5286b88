-- The bundled idiom database (assets/idiom) is built from this file:
--   sqlite3 src/main/assets/idiom < src/main/assets/idiom.sql
-- en_en keeps this column order: Model.cursorToVoc reads the columns by position.
PRAGMA user_version = 1006;
CREATE TABLE en_en (id INTEGER PRIMARY KEY, word TEXT, mean TEXT, example TEXT,
  like INTEGER DEFAULT 0, note TEXT, tested INTEGER DEFAULT 0, updated DATETIME,
  is_pro INTEGER DEFAULT 0);
CREATE TABLE cat (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE cat_idiom (id INTEGER PRIMARY KEY AUTOINCREMENT, cat_id INTEGER, id_id INTEGER);
CREATE TABLE example (id INTEGER PRIMARY KEY, example TEXT);

INSERT INTO cat (id, title) VALUES (1, 'animals'), (2, 'food'), (3, 'money'), (4, 'weather');

INSERT INTO en_en (id, word, mean, example, note, updated) VALUES
 (1, 'let the cat out of the bag', 'to reveal a secret by mistake', 'She let the cat out of the bag about the party.', NULL, NULL),
 (2, 'hold your horses', 'to wait and be patient', 'Hold your horses, the bus is not here yet.', NULL, NULL),
 (3, 'the elephant in the room', 'an obvious problem that nobody talks about', 'The budget was the elephant in the room.', 'seen at work', '2026-11-20 10:00:00'),
 (4, 'a piece of cake', 'something very easy to do', 'The exam was a piece of cake.', NULL, NULL),
 (5, 'spill the beans', 'to tell people secret information', 'Come on, spill the beans!', NULL, '2026-12-01 09:30:00'),
 (6, 'in a nutshell', 'in a few words', 'In a nutshell, we need more time.', NULL, NULL),
 (7, 'cost an arm and a leg', 'to be very expensive', 'That car cost an arm and a leg.', NULL, NULL),
 (8, 'break the bank', 'to cost more than you can afford', 'A short trip will not break the bank.', NULL, '2026-12-05 18:00:00'),
 (9, 'money talks', 'money gives people power', 'In this town, money talks.', NULL, NULL),
 (10, 'under the weather', 'feeling ill', 'I am a bit under the weather today.', NULL, '2026-12-10 08:15:00'),
 (11, 'Steal Someone''s Thunder', 'to take the praise that someone else should get', 'He stole my thunder by announcing it first.', NULL, '2026-10-01 12:00:00'),
 (12, 'a storm in a teacup', 'a lot of anger about something unimportant', 'The argument was a storm in a teacup.', NULL, NULL);

INSERT INTO cat_idiom (cat_id, id_id) VALUES
 (1, 1), (1, 2), (1, 3), (2, 4), (2, 5), (2, 6), (3, 7), (3, 8), (3, 9), (4, 10), (4, 11), (4, 12);

INSERT INTO example (id, example) VALUES
 (1, 'Who let the cat out of the bag?'), (4, 'Fixing it was a piece of cake.'), (10, 'He stayed home under the weather.');
