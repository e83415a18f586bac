/*
 * Robolectric tests check that PlayIntegrityUtil answers each request with exactly one callback,
 * either a token or an error, with the other empty. Every handler from util appends to results,
 * and assertOnlyResult checks the one entry and then clears it, so a test can check several
 * requests in turn. Token tests install the stub factory, while the Play Store test runs the real
 * library.
 */
package com.brarador.integrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brarador.integrity.stubs.ShadowIntegrityManagerFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PlayIntegrityUtilTest {

    /**
     * Holds {token, error} pairs in callback order, fresh for each test.
     */
    private final List<String[]> results = new ArrayList<>();

    private PlayIntegrityUtil util(boolean withActivity) {
        PlayIntegrityUtil util = new PlayIntegrityUtil();
        if (withActivity) {
            util.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        }
        util.setUnityCallbackHandler((token, error) -> results.add(new String[] {token, error}));
        return util;
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOnlyResult(String token, String error) {
        assertEquals(1, results.size());
        assertEquals(token, results.get(0)[0]);
        assertEquals(error, results.get(0)[1]);
        results.clear();
    }

    @Test
    @Config(shadows = ShadowIntegrityManagerFactory.class)
    public void requestTokenReportsTokenForNonceOnceMainLooperRuns() {
        PlayIntegrityUtil util = util(true);
        util.requestToken("abc");
        // The list is still empty before the looper runs, so the result is posted rather than
        // delivered inside requestToken.
        assertTrue(results.isEmpty());
        runMainLooper();
        // The stub's token is Robolectric's default package name, a colon and the nonce the
        // request carried.
        assertOnlyResult("org.robolectric.default:YWJj", "");

        util.requestToken("ab");
        runMainLooper();
        assertOnlyResult("org.robolectric.default:YWI", "");
    }

    @Test
    public void earlyExitsReportEmptyTokenAtOnce() {
        // Early exits answer synchronously, with no looper run needed, and this error has no
        // "ERROR:" prefix, unlike the nonce one.
        util(false).requestToken("abc");
        assertOnlyResult("", "Activity is null");

        PlayIntegrityUtil util = util(true);
        util.requestToken(null);
        assertOnlyResult("", "ERROR:Nonce is null or empty");
        util.requestToken("");
        assertOnlyResult("", "ERROR:Nonce is null or empty");

        // With no handler, both early exits must return quietly.
        PlayIntegrityUtil noHandler = new PlayIntegrityUtil();
        noHandler.requestToken("abc");
        noHandler.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        noHandler.requestToken("");
        runMainLooper();
        assertTrue(results.isEmpty());
    }

    @Test
    public void withoutPlayStoreTheLibraryReportsItsError() {
        // Without the shadow the real factory runs and finds no Play Store app, and its message
        // reaches the handler with an empty token.
        util(true).requestToken("abc");
        runMainLooper();
        assertEquals(1, results.size());
        assertEquals("", results.get(0)[0]);
        assertTrue(results.get(0)[1].contains("The Play Store app is either not installed"));
    }

    @Test
    @Config(shadows = ShadowIntegrityManagerFactory.class)
    public void handlerFailureDoesNotEscapeTheListener() {
        PlayIntegrityUtil util = util(true);
        // The handler throws after recording; runMainLooper returning and a single entry show the
        // failure was contained and not reported twice.
        util.setUnityCallbackHandler((token, error) -> {
            results.add(new String[] {token, error});
            throw new IllegalStateException("handler failed");
        });
        util.requestToken("abc");
        runMainLooper();
        assertEquals(1, results.size());
    }
}
