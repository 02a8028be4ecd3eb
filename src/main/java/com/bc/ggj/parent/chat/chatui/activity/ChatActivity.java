/*
 * Shows the conversation with the user given by the userId extra and sends text messages to that
 * user. The message list is rebuilt from the SDK's stored conversation on create and again after
 * each successful send. The title is receiverName, or userId when that extra is missing.
 */
package com.bc.ggj.parent.chat.chatui.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.ui.BaseActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 与一个用户（extra userId，名字 receiverName）的聊天：消息列表与发送文字
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private String userId;
	private EditText input;
	private ArrayAdapter<String> adapter;
	/**
	 * Backing list of the ArrayAdapter. showMessages refills it in place, so the adapter must keep
	 * this same list instance.
	 */
	private final List<String> lines = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		userId = getIntent().getStringExtra("userId");
		setCustomActionBar(BaseApplication.getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		String name = getIntent().getStringExtra("receiverName");
		centerTV.setText(name == null ? userId : name);
		rightTV.setVisibility(View.GONE);
		input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
		showMessages();
	}

	private void showMessages() {
		lines.clear();
		for (EMMessage message : EMChatManager.getInstance().getConversation(userId).getAllMessages()) {
			// Messages from userId are labelled as the other side and all others as mine; for
			// example, a message from userId with text hi becomes 对方：hi.
			lines.add((userId.equals(message.getFrom()) ? "对方：" : "我：") + message.getText());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString().trim();
		// Blank or whitespace-only input is never sent.
		if (text.length() == 0) {
			return;
		}
		EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, userId), new EMCallBack() {
			@Override
			public void onSuccess() {
				// The input is cleared and the list rebuilt only after the SDK reports success; on
				// failure, the typed text stays.
				input.setText("");
				showMessages();
			}

			@Override
			public void onError(int code, String message) {
				BaseApplication.showPormpt("发送失败，请先登录");
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
