/*
 * Checks SchoolActivity, which posts the entered school code to /sites and stores the matching
 * school's URLs. ask() points SCHOOL_URL at the mock server, types the code and clicks OK. Each
 * test queues its reply with reply() before asking, then waits for the activity to finish or for a
 * toast.
 */
package com.sytador.jxnrecruit.ui;

import android.widget.EditText;

import com.sytador.jxnrecruit.AppTest;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.constant.Constants;
import com.sytador.jxnrecruit.ui.activity.account.LoginActivity;
import com.sytador.jxnrecruit.ui.activity.account.SchoolActivity;
import com.sytador.jxnrecruit.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SchoolActivityTest extends AppTest {

    private SchoolActivity ask(String code) {
        // SCHOOL_URL is static, so it is set before setupActivity in order to send the request to
        // the mock server.
        SchoolActivity.SCHOOL_URL = url;
        SchoolActivity activity = Robolectric.setupActivity(SchoolActivity.class);
        ((EditText) activity.findViewById(R.id.et_school_code)).setText(code);
        activity.findViewById(R.id.btn_school_ok).performClick();
        return activity;
    }

    @Test
    public void chosenSchoolIsStoredAndLoginOpens() throws Exception {
        // The single result's base_url goes to APP_BASE_URL, boss_url goes to Constants.BOSS_URL
        // and logo_url goes to APP_LOGO_URL. IS_SELECT_SCHOOL is then set and LoginActivity
        // starts.
        reply("{\"state\":1,\"result\":[{\"code\":\"s1\",\"base_url\":\"" + url + "b/\",\"boss_url\":\""
                + url + "a/\",\"logo_url\":\"" + url + "logo.png\"}]}");
        SchoolActivity activity = ask("s1");
        RecordedRequest request = request();
        assertEquals("/sites", request.getPath());
        assertEquals("{\"code\":\"s1\"}", params(request));
        waitFor(activity::isFinishing);
        assertEquals(url + "b/", PreferenceUtils.getPrefString("APP_BASE_URL", ""));
        assertEquals(url + "a/", Constants.BOSS_URL);
        assertEquals(url + "logo.png", PreferenceUtils.getPrefString("APP_LOGO_URL", ""));
        assertTrue(PreferenceUtils.getPrefBoolean("IS_SELECT_SCHOOL", false));
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCodeOrUnknownSchoolStaysAndBackReturnsToLogin() throws Exception {
        // A single space counts as an empty code: it is refused with a toast before any request,
        // so the server's request count stays 0.
        SchoolActivity empty = ask(" ");
        assertEquals("请输入学校代码！", toast());
        assertEquals(0, server.getRequestCount());

        reply("{\"state\":1,\"result\":[]}");
        SchoolActivity unknown = ask("zz");
        // The blank-code toast already counts as one, so waiting for more than one toast means
        // waiting for the not-found toast caused by the empty result list.
        waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("未找到该学校！", toast());
        assertFalse(unknown.isFinishing());

        // Back finishes the school screen and starts LoginActivity.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
