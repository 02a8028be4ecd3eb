/*
 * Lists every conversation the SDK holds, one line per conversation with the other user's name and
 * the last message text, and opens ChatActivity for the tapped row. Both lists are refilled in
 * onResume, so returning from a chat shows the newest last messages.
 */
package com.bc.ggj.parent.chat.chatui.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.ui.BaseActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

/**
 * 聊天记录：每个会话一行（对方与最后一条消息），点开进入聊天
 */
public class HomeChatAllHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Parallel to lines: index i in both lists is the same conversation, which lets onItemClick
	 * map a tapped row back to its user name.
	 */
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private final List<String> lines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_history_activity);
		setCustomActionBar(BaseApplication.getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("聊天消息");
		rightTV.setVisibility(View.GONE);
		ListView list = (ListView) findViewById(R.id.chat_history_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		conversations.clear();
		conversations.addAll(EMChatManager.getInstance().getAllConversations());
		lines.clear();
		for (EMConversation conversation : conversations) {
			lines.add(conversation.getUserName() + "：" + conversation.getLastMessage().getText());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		// Only userId is passed, so ChatActivity uses the user name as its title.
		intent.putExtra("userId", conversations.get(position).getUserName());
		startActivity(intent);
	}
}
