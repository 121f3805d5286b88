/*
 * Drives the register and login screens through their widgets and checks the toasts and screen
 * changes that the server's answers cause. The static helpers start the app, fill fields by id,
 * press buttons by their label and wait on the main looper for the next toast. One test goes
 * through registration, a duplicate name, a wrong password and a good login in order, because each
 * step relies on the account made before it.
 */
package com.talvator.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.koushikdutta.ion.Ion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register and log in against the portal stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static Activity open(Class<? extends Activity> cls) {
        // Starts the launcher first, so the servers and permissions are ready before the requested
        // screen opens directly.
        App.start();
        return App.follow(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void press(Activity activity, String label) {
        // Finds the button by its exact label anywhere in the window; a missing label gives null
        // and a NullPointerException here.
        App.withText(activity.getWindow().getDecorView(), label).performClick();
    }

    static String awaitToast() {
        // Waits until a toast exists, as the toast follows an asynchronous server answer.
        App.await(() -> ShadowToast.getLatestToast() != null);
        String text = QuizTest.toast();
        // The reset clears the toast, so the next call waits for a new one instead of reading this
        // one again.
        ShadowToast.reset();
        return text;
    }

    static void register(Activity register, String email, String user, String password, String confirm) {
        type(register, R.id.email, email);
        type(register, R.id.username, user);
        type(register, R.id.password, password);
        type(register, R.id.confirm_password, confirm);
        press(register, "Register");
    }

    @Test
    public void registerThenLogIn() {
        // A name that is new on each run, so the first registration succeeds against a server that
        // keeps earlier accounts.
        String user = "reader" + System.nanoTime();
        Activity register = open(ActivityRegister.class);
        register(register, user + "@mail.example", user, "secret1", "secret1");
        assertEquals("Congratulation, please login with your account!", awaitToast());
        Activity login = App.next(register);
        assertTrue(login instanceof ActivityLogin);

        // The same username with another email; the register screen is still alive behind the
        // login screen, and the server refuses the name.
        register(register, "other" + user + "@mail.example", user, "secret2", "secret2");
        assertEquals("The username has already been taken.", awaitToast());

        type(login, R.id.username, user);
        type(login, R.id.password, "wrong-password");
        press(login, "Login");
        assertEquals("login fail, please try other account!", awaitToast());
        // A rejected login only toasts and keeps the screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.password, "secret1");
        press(login, "Login");
        App.await(login::isFinishing);
        // Success finishes the login screen and sets is_login in the preferences named after the
        // package.
        assertTrue(login.getSharedPreferences(login.getPackageName(), 0).getBoolean("is_login", false));
    }

    @Test
    public void failedRegistrationRequestOnlyToasts() {
        Activity register = open(ActivityRegister.class);
        register(register, "me@mail.example", "reader" + System.nanoTime(), "secret1", "secret1");
        // the request ends with no answer, as a lost connection does
        Ion.getDefault(register).cancelAll(register);
        assertEquals("Please check your internet connetion!", awaitToast());
        // After a failed request, no next screen is started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void fieldChecksStopTheRequest() {
        Activity register = open(ActivityRegister.class);
        register(register, "me@x", "reader", "secret1", "secret1");
        // These checks run before any request, so each toast is already there and is read without
        // waiting.
        assertEquals("Please enter a correct email!", QuizTest.toast());
        register(register, "me@mail.example", "abc", "secret1", "secret1");
        assertEquals("Usename length must logger than 5!", QuizTest.toast());
        register(register, "me@mail.example", "reader", "abc", "abc");
        assertEquals("Password length must logger than 5!", QuizTest.toast());
        register(register, "me@mail.example", "reader", "secret1", "secret2");
        assertEquals("Your password not match!", QuizTest.toast());
        Activity login = open(ActivityLogin.class);
        type(login, R.id.username, "abc");
        press(login, "Login");
        // The login screen checks the username length the same way.
        assertEquals("Usename length must logger than 5!", QuizTest.toast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void linksBetweenTheScreensAndForgotPassword() {
        Activity login = open(ActivityLogin.class);
        login.findViewById(R.id.create).performClick();
        Activity register = App.next(login);
        assertTrue(register instanceof ActivityRegister);
        register.findViewById(R.id.login).performClick();
        assertTrue(App.next(register) instanceof ActivityLogin);
        press(login, "Forgot password?");
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The forgot-password link opens a browser view intent on the password-reset page.
        assertEquals("http://idioms-portal.example/apiv1/password/reset", browser.getDataString());
    }
}
