/*
 * Does Unity's part of the job and no more, under Robolectric with the stand-in for Play's integrity
 * service. Run: mvn -B test -Dtest=UnityHostExample -Dnonce=abc
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brarador.integrity.PlayIntegrityUtil;
import com.brarador.integrity.stubs.ShadowIntegrityManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIntegrityManagerFactory.class)
public class UnityHostExample {

    @Test
    public void requestToken() {
        // requestToken needs an Activity; without one the handler gets "Activity is null" at once.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayIntegrityUtil playIntegrity = new PlayIntegrityUtil();
        playIntegrity.setActivity(activity);
        // The handler gets a token and an error; one of them is empty.
        playIntegrity.setUnityCallbackHandler((token, error) ->
                System.out.println("onTokenResult token=" + token + " error=" + error));
        // Without -Dnonce, getProperty returns null and the handler gets the nonce error
        // immediately instead of a token.
        playIntegrity.requestToken(System.getProperty("nonce"));
        // The answer is posted to the main looper, so nothing prints until it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
