/*
 * Drives the settings, feedback, push-message and chat screens through Robolectric and checks each
 * action against the backend's stored tables or the views it leaves behind. Screens are reached
 * the way a user reaches them: a tab click on MainActivity, then the intent taken by nextStarted
 * is started as the next activity. Most tests log in first. The backend tables are shared between
 * tests, so a size or value is read before an action and compared after it.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bc.ggj.parent.chat.chatui.activity.ChatActivity;
import com.bc.ggj.parent.chat.chatui.activity.HomeChatAllHistoryActivity;
import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.ui.message.PushMessageActivity;
import com.bc.ggj.parent.ui.personal.AboutUs;
import com.bc.ggj.parent.ui.personal.CommitSuggestion;
import com.bc.ggj.parent.ui.personal.SettingActivity;
import com.bc.ggj.parent.ui.personal.SuggestActivity;
import com.bc.ggj.parent.widget.Pulltorefashandloadmore;

/** Settings, feedback, messages and chat. */
public class MessagesTest extends AppTest {

    /**
     * Reaches SettingActivity through the personal tab's setup entry instead of starting it
     * directly, so each call builds a fresh MainActivity and a fresh settings screen. The push
     * test relies on that to read the stored switch state again.
     */
    static SettingActivity settings() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_personal).performClick();
        AppStartTest.tab(main).findViewById(R.id.setup_info).performClick();
        return start(SettingActivity.class, nextStarted(main));
    }

    @Test
    public void thePushSwitchShowsTheStoredStateAndStoresChanges() {
        AccountTest.logIn("13800000001", "123456");
        SettingActivity settings = settings();
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.toggle_btn);
        // The switch starts checked for this account, so turning it off below is a real change.
        waitFor(() -> toggle.isChecked());
        toggle.setChecked(false);
        // The stored row must now hold canPush "0", and reopening settings must then show the
        // switch unchecked.
        waitFor(() -> backend.table("pushSettings").toString().contains("\"canPush\":\"0\""));
        ToggleButton again = (ToggleButton) settings().findViewById(R.id.toggle_btn);
        waitFor(() -> true);
        assertFalse(again.isChecked());
        again.setChecked(true);
        waitFor(() -> backend.table("pushSettings").toString().contains("\"canPush\":\"1\""));
        // when the stored state can't be read, the switch still stores a change
        ToggleButton unread = whileServerIsDown(() -> {
            ToggleButton shown = (ToggleButton) settings().findViewById(R.id.toggle_btn);
            settle();
            return shown;
        });
        // Checking and then unchecking ends at off whatever the unread switch showed, so at least
        // one change fires. The store held "1" after the previous step, so finding "0" proves that
        // the write went through.
        unread.setChecked(true);
        unread.setChecked(false);
        waitFor(() -> backend.table("pushSettings").toString().contains("\"canPush\":\"0\""));
    }

    /**
     * The latest-version property is cleared in finally, so a throwing click can't leave it set
     * for later tests. "1.0" must give the already-latest toast and "1.10" an open dialog.
     */
    @Test
    public void updateCheckComparesTheLatestVersionAndAboutUsOpens() {
        SettingActivity settings = settings();
        System.setProperty("umeng.latestVersion", "1.0");
        settings.findViewById(R.id.ll_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        System.setProperty("umeng.latestVersion", "1.10");
        try {
            settings.findViewById(R.id.ll_update).performClick();
        } finally {
            System.clearProperty("umeng.latestVersion");
        }
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.ll_aboutus).performClick();
        // AboutUs is only checked as the target of the next launch intent; it is not started.
        assertEquals(AboutUs.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneIsNotSent() {
        AccountTest.logIn("13800000001", "123456");
        SettingActivity settings = settings();
        settings.findViewById(R.id.ll_suggestion).performClick();
        SuggestActivity suggest = start(SuggestActivity.class, nextStarted(settings));
        // Only rows this test adds are counted, so earlier rows in the shared table don't matter.
        int stored = backend.table("feedback").size();
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("   ");
        // Text of three spaces counts as empty and must be answered with the empty-feedback toast.
        suggest.findViewById(R.id.illustrate).performClick();
        assertEquals("意见建议不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("希望多些课程");
        whileServerIsDown(() -> {
            suggest.findViewById(R.id.illustrate).performClick();
            waitFor(() -> "意见反馈失败".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        // After the failed send, the screen stays open so the same text can be sent again.
        assertFalse(suggest.isFinishing());
        suggest.findViewById(R.id.illustrate).performClick();
        // The retry must add exactly one row and close the screen.
        waitFor(() -> backend.table("feedback").size() == stored + 1 && suggest.isFinishing());
        CommitSuggestion commit = start(CommitSuggestion.class, new Intent(RuntimeEnvironment.getApplication(), CommitSuggestion.class));
        ((EditText) commit.findViewById(R.id.ed_set_suggestion)).setText("页面很好用");
        commit.findViewById(R.id.illustrate).performClick();
        waitFor(() -> backend.table("feedback").size() == stored + 2);
        assertTrue(backend.table("feedback").toString().contains("页面很好用"));
        // The two new rows, at indices stored and stored + 1, must both carry feedbackerType "2".
        // This assumes the table appends rows in send order.
        for (int i = stored; i < stored + 2; i++) {
            assertEquals("2", backend.table("feedback").get(i).getAsJsonObject().get("feedbackerType").getAsString());
        }
    }

    /**
     * The first page shows 10 messages and one loadmore brings the list to 13. A further loadmore
     * adds nothing and must not show the no-data view.
     */
    @Test
    public void messagesPageUntilTheEnd() {
        AccountTest.logIn("13800000001", "123456");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_message).performClick();
        AppStartTest.tab(main).findViewById(R.id.llNotification).performClick();
        PushMessageActivity messages = start(PushMessageActivity.class, nextStarted(main));
        Pulltorefashandloadmore list = (Pulltorefashandloadmore) messages.findViewById(R.id.push_msg_lv);
        View noData = messages.findViewById(R.id.llNoData);
        waitFor(() -> shown(list) == 10);
        messages.loadmore();
        waitFor(() -> shown(list) == 13);
        messages.loadmore();
        settle();
        assertEquals(13, shown(list));
        assertEquals(View.GONE, noData.getVisibility());
    }

    /**
     * Counts data rows only, because header and footer views are part of the adapter count. For
     * example, 12 adapter items with one header and one footer give 10. A list with no adapter yet
     * counts as 0, so waitFor can poll before the first load.
     */
    static int shown(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * An empty send adds no line. A sent text appears as the own-side line, the history then lists
     * it first under the peer's user id, and clicking that entry opens a chat with that id.
     */
    @Test
    public void aChatMessageShowsInTheConversationWhichTheHistoryOpensAgain() {
        AccountTest.logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "teacher2").putExtra("receiverName", "李老师").putExtra("chatType", 1);
        ChatActivity chat = start(ChatActivity.class, intent);
        ListView lines = (ListView) chat.findViewById(R.id.chat_list);
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals(0, lines.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("老师您好");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("我：老师您好", lines.getAdapter().getItem(0));
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_message).performClick();
        AppStartTest.tab(main).findViewById(R.id.llMessage).performClick();
        HomeChatAllHistoryActivity history = start(HomeChatAllHistoryActivity.class, nextStarted(main));
        ListView conversations = (ListView) history.findViewById(R.id.chat_history_list);
        assertEquals("teacher2：老师您好", conversations.getAdapter().getItem(0));
        SearchTest.click(conversations, 0);
        assertEquals("teacher2", nextStarted(history).getStringExtra("userId"));
    }
}
