package com.welvotor.dictionarylibrary;

/**
 * Told the word that was tapped in a text made tappable by CustomSpanWordUtils.init.
 */
public interface TranslateWordListenner {
    void translateWord(String word);
}
