/*
 * Calls ADTracker's static reporting methods under Robolectric and compares the messages that the
 * stubbed Analytics Tracker, Facebook logger and AdWords reporters write to ShadowLog under their
 * own tags. launchGame resets ADTracker's static fields and sets the game sign, tracker id and
 * user id before each test. startGame runs the start report and then clears the log, so a test
 * sees only the hits of the call it checks, while the &cd=game left by that start still shows in
 * later event hits.
 */
package com.milelix.tools;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.milelix.main.Funmilyframework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADTrackerTest {
    /**
     * The stubbed Tracker logs a TreeMap, so each expected hit lists its fields sorted by key;
     * &tid is the tracker id and &el the Game_Sign set in launchGame.
     */
    private static final String START_EVENT = "{&ea=Success, &ec=StartGame, &el=game, &t=event, &tid=UA-1}";
    private static final String SCREEN_VIEW = "{&cd=game, &t=screenview, &tid=UA-1}";
    /**
     * The user id 42 fills both &ea and &uid; the same hit, with no &cd, is expected both after
     * login and from a direct onUserSignIn.
     */
    private static final String SIGN_IN = "{&ea=42, &ec=UX, &t=event, &tid=UA-1, &uid=42}";

    private Activity activity;

    @Before
    public void launchGame() {
        // ADTracker keeps its state in static fields: each test starts as a fresh process does
        for (String field : asList("_logger", "mPrefs", "mTracker", "activity")) {
            // setStaticField finds these fields by name, so renaming one in ADTracker makes every
            // test fail here.
            ReflectionHelpers.setStaticField(ADTracker.class, field, null);
        }
        Funmilyframework.Game_Sign = "game";
        FParame._appData.put("tracker", "UA-1");
        // FParame's maps are not cleared between tests; these puts restore any key a test removed,
        // such as the user_id that the sign-in test removes.
        FParame._LoginData.put("user_id", "42");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void startGame() {
        ADTracker.SendGoogleStartGame(activity);
        ShadowLog.clear();
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startGameSendsEventAndScreenViewAndActivatesFacebook() {
        ADTracker.SendGoogleStartGame(activity);
        // The start event comes first, without &cd, then the screen view named after the game
        // sign.
        assertEquals(asList(START_EVENT, SCREEN_VIEW), logged("Tracker"));
        assertEquals(singletonList("activateApp us.com.zalrotro.hmn"), logged("AppEventsLogger"));
    }

    @Test
    public void loginGameSendsEventAndSignIn() {
        startGame();
        ADTracker.SendGoogleLoginGame(activity);
        assertEquals(asList("{&cd=game, &ea=Success, &ec=LoginGame, &el=game, &t=event, &tid=UA-1}", SIGN_IN),
                logged("Tracker"));
        assertEquals(singletonList("LoginGame us.com.zalrotro.hmn"), logged("AppEventsLogger"));
    }

    @Test
    public void userSignInTagsTheUserIdAndNeedsOne() {
        ADTracker.onUserSignIn(activity);
        assertEquals(singletonList(SIGN_IN), logged("Tracker"));

        ShadowLog.clear();
        FParame._LoginData.remove("user_id");
        // With no user_id in the login data, no sign-in hit is sent.
        ADTracker.onUserSignIn(activity);
        assertEquals(emptyList(), logged("Tracker"));
    }

    @Test
    public void createRoleSendsEvent() {
        startGame();
        ADTracker.SendGoogleCreateRole(activity);
        assertEquals(singletonList("{&cd=game, &ea=Success, &ec=CreateRole, &el=game, &t=event, &tid=UA-1}"),
                logged("Tracker"));
        assertEquals(singletonList("CreateRole us.com.zalrotro.hmn"), logged("AppEventsLogger"));
    }

    @Test
    public void purchaseSendsPriceAndProduct() {
        startGame();
        ADTracker.SendGooglePURCHASED("gems", "30");
        // The price string 30 becomes &ev=30 for Analytics and 30.0, the double that the Facebook
        // stub prints, with the product under fb_mobile_purchase.
        assertEquals(singletonList("{&cd=game, &ea=Success, &ec=Pay, &el=game, &ev=30, &t=event, &tid=UA-1}"),
                logged("Tracker"));
        assertEquals(singletonList("Pay 30.0 Bundle[{fb_mobile_purchase=gems}] us.com.zalrotro.hmn"),
                logged("AppEventsLogger"));
    }

    @Test
    public void purchaseWithFractionalPriceGoesToFacebookOnly() {
        startGame();
        ADTracker.SendGooglePURCHASED("gems", "9.99");
        // A price that is not a whole number gives no Analytics hit, while Facebook still gets the
        // purchase.
        assertEquals(emptyList(), logged("Tracker"));
        assertEquals(singletonList("Pay 9.99 Bundle[{fb_mobile_purchase=gems}] us.com.zalrotro.hmn"),
                logged("AppEventsLogger"));
    }

    @Test
    public void withoutGameSignNothingGoesToAnalytics() {
        Funmilyframework.Game_Sign = null;
        ADTracker.SendGoogleStartGame(activity);
        ADTracker.SendGoogleLoginGame(activity);
        ADTracker.SendGoogleCreateRole(activity);
        ADTracker.SendGooglePURCHASED("gems", "30");
        // Only Analytics is checked: a null Game_Sign stops every hit to it, including the start
        // report.
        assertEquals(emptyList(), logged("Tracker"));
    }

    @Test
    public void adWordsReportsConversion() {
        ADTracker.GoogleAdWords(activity, "123", "buy", "5");
        // The value is passed through as given, and the conversion is reported as repeatable.
        assertEquals(singletonList("123 buy 5 true"), logged("AdWordsConversionReporter"));
    }

    @Test
    public void remarketingReportsToTheGivenAccount() {
        ADTracker.GoogleReportWithConversionId(activity, Collections.<String, Object>singletonMap("level", 3), "456");
        assertEquals(singletonList("456 {level=3}"), logged("AdWordsRemarketingReporter"));
    }

    @Test
    public void appUpdateReportsOncePerVersionAndEnablesUsageEachTime() {
        ADTracker.GoogleAppUpdate(activity, "789", "update", "789");
        ADTracker.GoogleAppUpdate(activity, "789", "update", "789");
        // The second identical call reports no conversion, and the first reports value 0, while
        // automated usage is enabled on both calls.
        assertEquals(singletonList("789 update 0 true"), logged("AdWordsConversionReporter"));
        assertEquals(asList("789", "789"), logged("AdWordsAutomatedUsageReporter"));
    }
}
