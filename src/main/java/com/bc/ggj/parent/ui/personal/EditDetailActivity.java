/*
 * Single-field text editor that is opened for a result. The caller passes the current text, a mode
 * in "from" and a numeric "style", and gets the edited text back. initView fills the field, puts
 * the cursor at its end and picks a title table by mode. On the complete action the text is
 * returned under "content" with the style number as result code, so the caller tells which field
 * was edited by the code alone.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Context;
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

public class EditDetailActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit;//编辑框
	private TextView title;//标题
	private TextView right;//提交
	private LayoutInflater infalter;//定制actionBar
	private View actionbar;
	/**
	 * Also used as the result code; it defaults to 10 when the caller sends no style.
	 */
	private int style;//风格，指明是哪里跳来的
	private boolean isFromCenter;//判断是否在个人中心跳过来的 
	
	Resources res;//string资源对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_detail_activity);
		res = getResources();
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		initView();
	}

	//初始化控件
	private void initView(){
		edit = (EditText) findViewById(R.id.edit);
		edit.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.illustrate);
		right.setText(res.getString(R.string.complete));
		right.setOnClickListener(this);
		
		Intent intent = getIntent();//得到传过来的intent对象
		if(intent != null){
			String from = intent.getStringExtra("from");//得到是从哪里进来的
			String content = intent.getStringExtra("content");//得到传过来的原信息
			if(content != null){
				edit.setText(content);
				Editable ea = edit.getText();
				Selection.setSelection(ea, ea.length());//将光标移到最后
			}
			// "ADD" and "modify" each have their own style-to-title table. Any other or missing
			// mode counts as coming from the personal center and uses initTitle. A style with no
			// case, such as the default 10, leaves the title as laid out.
			if(from != null && from.equals("ADD")){
				initAddTitle(intent.getIntExtra("style",10));
				isFromCenter = false;
			}else if(from != null && from.equals("modify")){
				//得到从上一级跳过来的风格，根据不同的风格设置标题
				initModiyTitle(intent.getIntExtra("style",10));
				isFromCenter = false;
			}else{
				//得到从上一级跳过来的风格，根据不同的风格设置标题
				initTitle(intent.getIntExtra("style",10));
				isFromCenter = true;
			}
		}
	}
	
	/**
	 * 根据不同的风格设置不同的标题（个人中心）
	 * @param flag
	 */
	private void initTitle(int flag){
		// Stored before the switch, so even an unlisted style is still returned as the result
		// code.
		style = flag;
		switch (flag){
		case 1:
			title.setText(res.getString(R.string.nick));
			break;
		case 3:
			title.setText(res.getString(R.string.real_name));
			break;
		case 4:
			title.setText("年龄");
			break;
		case 5:
			title.setText(res.getString(R.string.address));
			break;
		}
	}
	
	/**
	 * 根据不同的风格设置不同的标题（修改）
	 * @param flag
	 */
	private void initModiyTitle(int flag){
		style = flag;
		switch (flag){
		case 7:
			title.setText(res.getString(R.string.student_relation));
			break;
		case 30:
			title.setText(res.getString(R.string.student_name));
			break;
		case 31:
			title.setText(res.getString(R.string.student_contact));
			break;
		case 32:
			title.setText(res.getString(R.string.student_telephone));
			break;
		}
	}
	
	/**
	 * 根据不同的风格设置不同的标题（添加）
	 * @param flag
	 */
	private void initAddTitle(int flag){
		style = flag;
		switch (flag){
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
		}
	}
	
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.illustrate:
			String content = edit.getText().toString();//得到输入框的内容
			// The text is not trimmed, so spaces alone count as content and are returned; only an
			// empty field shows the prompt.
			if(content != null && content.length() != 0){
				if(isFromCenter){
					saveData(content);
				}else{
					saveDataForAdd(content);
				}
			}else{
				BaseApplication.showPormpt("请输入内容");
			}
			break;
		case R.id.edit:
			// Clears the hint when the field is tapped.
			edit.setHint(null);
			break;
		}
	}
	
	/**
	 * 返回个人中心的数据
	 * @param content
	 */
	private void saveData(String content){
		Intent intent = new Intent(); //设置intent对象来存放返回的数据
		intent.putExtra("content", content);//存放数据
		// The result code carries the style, e.g. 3 from the personal center stands for the
		// real-name field whose title initTitle set.
		setResult(style, intent);
		finish();
	}
	
	/**
	 * 返回添加、修改的数据
	 * @param content
	 */
	private void saveDataForAdd(String content){
		Intent intent = new Intent();
		intent.putExtra("content", content);
		// Same result shape as saveData; the caller tells add, modify and personal-center edits
		// apart only by the style values it sent.
		setResult(style, intent);
		finish();
	}
	
}
