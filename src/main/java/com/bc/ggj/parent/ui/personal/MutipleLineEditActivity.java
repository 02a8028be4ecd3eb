/*
 * Edits one text value in a multi-line field and hands it back to the caller through setResult.
 * The caller passes "content" to prefill the field, "from" to choose a title table ("ADD",
 * "modify", or anything else for the personal center) and "style" as the field code. That code is
 * kept in style and returned as the result code. On the complete button, non-empty text is
 * returned; empty text is returned as "" only when the title is the address string, and otherwise
 * a prompt asks for input.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.ui.BaseActivity;

/**
 * 此类用于个人详情中编辑学生信息，系统信息等多行的EditText
 *
 */
public class MutipleLineEditActivity extends BaseActivity implements
		View.OnClickListener {
	private LayoutInflater infalter;
	private EditText edit;
	private TextView title;
	private TextView right;
	private View actionbar;
	/**
	 * Selects the title and is also sent back as the result code; it defaults to 10 when the extra
	 * is missing, which matches no case, so the title stays unset.
	 */
	private int style;
	Resources res;
	/**
	 * 标志位，从个人中心进来还是新增学生进来，true表示从个人中心进来，false表示从新增或修改学生
	 */
	private boolean isFromCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutiple_line_activity);
		res = getResources();
		// The action bar view is inflated without a parent and installed by setCustomActionBar
		// before initView looks up title and illustrate.
		infalter = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		initView();
	}

	private void initView() {
		edit = (EditText) findViewById(R.id.edit);
		edit.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.illustrate);
		right.setText(res.getString(R.string.complete));
		right.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			String from= intent.getStringExtra("from");
			String content = intent.getStringExtra("content");
			if (content != null) {
				edit.setText(content);
				Editable ea = edit.getText();
				// Puts the cursor at the end of the prefilled text.
				Selection.setSelection(ea, ea.length());
			}
			// The comparison is case-sensitive, so any value other than exactly "ADD" or "modify",
			// including a missing one, is treated as coming from the personal center.
			if (from != null && from.equals("ADD")) {//用来区分新增学生进来的标题设置
				initAddTitle(intent.getIntExtra("style", 10));
				isFromCenter = false;
			} else  if (from != null && from.equals("modify")) {//用来区分修改学生信息的标题设置
				initModiyTitle(intent.getIntExtra("style", 10));
				isFromCenter = false;
			} else {//从个人中心进来的标题设置
				initTitle(intent.getIntExtra("style", 10));
				isFromCenter= true;
			}
		}
	}

	/**
	 * style为传过来的值，用来判断标题
	 * @param flag
	 */
	private void initTitle(int flag) {
		// Kept even for codes that match no case, so the result code still echoes what the caller
		// sent.
		style = flag;
		switch (flag) {
		// The code spaces differ per table: style 3 here is the real-name title, while under ADD
		// the same 3 gives the student grade title.
		case 3:
			title.setText(res.getString(R.string.real_name));
			break;
		case 5:
			title.setText(res.getString(R.string.address));
			break;
		case 1:
			title.setText(res.getString(R.string.nick));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用来确定标题
	 * @param flag
	 */
	private void initModiyTitle(int flag) {
		style = flag;
		switch (flag) {
		case 30:
			title.setText(res.getString(R.string.student_name));
			break;
		case 31:
			title.setText(res.getString(R.string.student_contact));
			break;
		case 32:
			title.setText(res.getString(R.string.student_telephone));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用来确定初始标题
	 * @param flag
	 */
	private void initAddTitle(int flag) {
		style = flag;
		switch (flag) {
		case 1:
			title.setText(res.getString(R.string.student_name));
			break;
		case 3:
			title.setText(res.getString(R.string.student_glass));
			break;
		case 4:
			title.setText(res.getString(R.string.student_age));
			break;
		case 6:
			title.setText(res.getString(R.string.contact_name));	
			break;
		case 7:
			title.setText(res.getString(R.string.relation_student));
			break;
		case 8:
			title.setText(res.getString(R.string.student_telephone));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illustrate:
			String content = edit.getText().toString();
			if (content != null && content.length() != 0) {
				// isFromCenter only chooses which save path runs; both return the text with style
				// as the result code.
				if (isFromCenter) {
					saveData(content);
				} else {
					saveDataForAdd(content);
				}
				
			} else {
				// Empty input is allowed only when the shown title equals the address string,
				// which initTitle sets for style 5; for example, a blank field there returns ""
				// with result code 5.
				if (title.getText().toString().trim()
						.equals(res.getString(R.string.address))) {
					saveData("");
				} else {
					BaseApplication.showPormpt("请输入内容");
				}
			}
			break;
		case R.id.edit:	
			//点击输入框时清除hint
			edit.setHint(null);
			break;
		default:
			break;
		}
	}

	private void saveData(String content) {
		Intent intent = new Intent();
		intent.putExtra("content", content);
		// The result code is style rather than a standard OK code, so the caller tells fields
		// apart by the code it receives.
		setResult(style, intent);
		finish();
	}
	
	/**
	 * 返回到新增学生界面时把数据传回去
	 * @param content
	 */
	private void saveDataForAdd(String content) {
		Intent intent = new Intent();
		intent.putExtra("content", content);
		// Shows the style number as a prompt before returning.
		BaseApplication.showPormpt(String.valueOf(style));
		setResult(style, intent);
		finish();
	}

}
