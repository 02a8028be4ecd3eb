/*
 * Binds a list of Student records to rows of registeration_list_item, reusing row views through a
 * RegisterationInfoCache kept in each view's tag. Each bind works out the age from the birth year,
 * writes it back into the Student, and tags the edit icon with the row position. The adapter's own
 * onClick reads that position to open ModifyStudentInfoActivity with the student's fields as
 * extras.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.Student;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams")
public class RegisterationInfoAdapter extends BaseAdapter implements
		View.OnClickListener {
	private List<Student> dataList = new ArrayList<Student>();
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	private Drawable man, women;
	private Context mContext;

	public RegisterationInfoAdapter(Context mContext) {

		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public List<Student> getDataList() {
		return dataList;
	}

	/**
	 * Replaces the list reference rather than copying it; the adapter does not redraw by itself.
	 */
	public void setDataList(List<Student> dataList) {
		this.dataList = dataList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegisterationInfoCache cache = null;
		// A new row gets a cache in its tag and a recycled row reuses it, so view lookups happen
		// once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.registeration_list_item,
					null);
			cache = new RegisterationInfoCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (RegisterationInfoCache) convertView.getTag();
		}
		Student student = dataList.get(position); // 编辑按钮的Tag是要传递的数组下标。
		// The tag is set again on every bind because recycled rows move to new positions.
		cache.getEdit().setTag(position);
		cache.getEdit().setOnClickListener(this);
		cache.getChildName().setText(student.getStudentName());
		// Age is the difference in calendar years: a birth year nine years before the current one
		// gives 9, whatever the birthday; storing it on the Student is what lets onClick pass it
		// on.
		int age = this.getCurrentYear() - student.getBirthYear();
		dataList.get(position).setAge(age);
		cache.getAge().setText(String.valueOf(age));
		int gender = student.getGender();
		man = mContext.getResources().getDrawable(R.drawable.man);
		women = mContext.getResources().getDrawable(R.drawable.women);
		// setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets its
		// minimum size; gender 1 shows man, and any other value shows women.
		man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
		women.setBounds(0, 0, women.getMinimumWidth(), women.getMinimumHeight());
		if (gender == 1) {
			cache.getAge().setCompoundDrawables(man, null, null, null);
		} else {
			cache.getAge().setCompoundDrawables(women, null, null, null);
		}
		cache.getParentName().setText(student.getContactName());
		cache.getTelephone().setText(student.getContactPhone());
		return convertView;
	};

	private int getCurrentYear() {
		Calendar date = Calendar.getInstance();
		return date.get(Calendar.YEAR);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, ModifyStudentInfoActivity.class);

		// The position comes from the tag set in getView, so it indexes the list as it was at the
		// last bind.
		int pos = (Integer) v.getTag();
		Student student = dataList.get(pos);
		int id = student.getStudentId();
		intent.putExtra("id", id);
		intent.putExtra("name", student.getStudentName());
		intent.putExtra("contact", student.getContactName());
		intent.putExtra("birthday", student.getBirthday());
		intent.putExtra("sex", student.getGender());
		intent.putExtra("telephone", student.getContactPhone());
		intent.putExtra("age", String.valueOf(student.getAge()));
		intent.putExtra("relation", student.getRelation());
		intent.putExtra("grade", "4");
		mContext.startActivity(intent);
	};

}
