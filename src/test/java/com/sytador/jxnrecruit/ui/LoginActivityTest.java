/*
 * Tests the login screen against the local server; login fills both fields on a newly set-up
 * activity and presses the button. A successful reply must store the user in preferences and open
 * page 2 of MainActivity. Refusals must toast without finishing the activity, and an intent from
 * another app can sign the user in without any request. Each login builds a new activity while
 * toasts keep accumulating, so the tests wait on the shown-toast count.
 */
package com.sytador.jxnrecruit.ui;

import android.content.Intent;
import android.widget.EditText;

import com.sytador.jxnrecruit.AppTest;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.ui.activity.MainActivity;
import com.sytador.jxnrecruit.ui.activity.account.LoginActivity;
import com.sytador.jxnrecruit.ui.activity.account.SchoolActivity;
import com.sytador.jxnrecruit.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    private LoginActivity login(String account, String pwd) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText(pwd);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainPage() throws Exception {
        reply("{\"state\":1,\"result\":{\"user_id\":42}}");
        LoginActivity activity = login("stu01", "secret");
        RecordedRequest request = request();
        assertEquals("/logina", request.getPath());
        // Params form a JSON object with the entered account and password and type c.
        assertEquals("{\"account\":\"stu01\",\"password\":\"secret\",\"type\":\"c\"}", params(request));
        // The reply is handled on the main looper, so the test waits until the activity finishes
        // itself.
        waitFor(activity::isFinishing);
        assertTrue(PreferenceUtils.getPrefBoolean("USER_IS_LOGIN", false));
        assertEquals("stu01", PreferenceUtils.getPrefString("USER_ACCOUNT", ""));
        assertEquals("secret", PreferenceUtils.getPrefString("USER_PWD", ""));
        // The user_id in the result is the value stored as USER_ID.
        assertEquals(42, PreferenceUtils.getPrefInt("USER_ID", 0));
        Intent next = nextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("page_view", 0));
    }

    @Test
    public void loginRefusals() throws Exception {
        // An empty account or password stops the login with a toast before anything is sent, so
        // the server sees no request.
        login("", "secret");
        assertEquals("请输入账号！", toast());
        login("stu01", "");
        assertEquals("请输入密码！", toast());
        assertEquals(0, server.getRequestCount());

        reply("{\"state\":0,\"result\":{\"user_id\":0}}");
        LoginActivity refused = login("stu01", "secret");
        // Two input toasts have already been shown, so a third marks the handled state 0 reply and
        // a fourth marks the 500 failure.
        waitFor(() -> ShadowToast.shownToastCount() > 2);
        assertEquals("系统繁忙，登录失败!", toast());
        assertFalse(refused.isFinishing());

        server.enqueue(new MockResponse().setResponseCode(500));
        login("stu01", "secret");
        waitFor(() -> ShadowToast.shownToastCount() > 3);
        assertTrue(toast().contains("500"));
        // None of the failed attempts marks the user as logged in.
        assertFalse(PreferenceUtils.getPrefBoolean("USER_IS_LOGIN", false));
    }

    @Test
    public void loginHandedOverByAnotherApp() {
        Intent intent = new Intent().putExtra("JumpForm", "com.other.app").putExtra("JumpAccount", "stu02")
                .putExtra("JumpPassword", "pw").putExtra("JumpBaseUrl", url);
        // create alone is enough: the hand-over stores the Jump extras, marks the user logged in,
        // opens page 2 and finishes.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("stu02", PreferenceUtils.getPrefString("JumpAccount", ""));
        assertEquals(url, PreferenceUtils.getPrefString("JumpBaseUrl", ""));
        assertTrue(PreferenceUtils.getPrefBoolean("USER_IS_LOGIN", false));
        assertEquals(2, nextActivity().getIntExtra("page_view", 0));
    }

    @Test
    public void forgotPasswordAndRegisterPagesAndSchoolChange() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.forgetPwd_btn).performClick();
        // Forgot password opens page 1, and register opens page 4.
        assertEquals(1, nextActivity().getIntExtra("page_view", 0));
        idle(); // ButterKnife's click debouncing re-arms on the main looper
        activity.findViewById(R.id.btn_Register).performClick();
        assertEquals(4, nextActivity().getIntExtra("page_view", 0));
        idle();
        // Changing school opens SchoolActivity and finishes the login screen.
        activity.findViewById(R.id.change_school).performClick();
        assertEquals(SchoolActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
