/*
 * Holds the child views of one list row for RegisterationInfoAdapter. Each getter looks its view
 * up in the row on the first call and keeps it, so later binds of a recycled row skip
 * findViewById. The setters replace a cached view directly.
 */
package com.bc.ggj.parent.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.parent.R;

public class RegisterationInfoCache {
	private TextView childName;
	private TextView age;
	private TextView parentName;
	private TextView telephone;
	private View sexInfo;
	private TextView relation;
	private TextView grade;
	private ImageView edit;
	private View baseView;

	/**
	 * baseView is the inflated row, and every getter searches only inside it.
	 */
	public RegisterationInfoCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getChildName() {
		// Only a null field triggers the lookup, so if the id is not in the row the search repeats
		// on every call.
		if (childName == null) {
			childName = (TextView) baseView.findViewById(R.id.child_name);
		}
		return childName;
	}

	public void setChildName(TextView childName) {
		this.childName = childName;
	}

	public TextView getAge() {
		if (age == null) {
			age = (TextView) baseView.findViewById(R.id.age);
		}
		return age;
	}

	public void setAge(TextView age) {
		this.age = age;
	}

	public TextView getParentName() {
		if (parentName == null) {
			parentName = (TextView) baseView.findViewById(R.id.parent_name);
		}
		return parentName;
	}

	public void setParentName(TextView parentName) {
		this.parentName = parentName;
	}

	public TextView getTelephone() {
		if (telephone == null) {
			telephone = (TextView) baseView.findViewById(R.id.parent_telephone);
		}
		return telephone;
	}

	public void setTelephone(TextView telephone) {
		this.telephone = telephone;
	}

	public View getSexInfo() {
		if (sexInfo == null) {
			sexInfo = baseView.findViewById(R.id.sexinfo);
		}
		return sexInfo;
	}

	public TextView getRelation() {
		if (relation == null) {
			relation = (TextView) baseView.findViewById(R.id.parent_relation);
		}
		return relation;
	}

	public void setRelation(TextView relation) {
		this.relation = relation;
	}

	public TextView getGrade() {
		if (grade == null) {
			grade = (TextView) baseView.findViewById(R.id.grade);
		}
		return grade;
	}

	public void setGrade(TextView grade) {
		this.grade = grade;
	}

	/**
	 * A view set here is returned by getSexInfo without any lookup until it is set back to null.
	 */
	public void setSexInfo(View setInfo) {
		this.sexInfo = setInfo;
	}

	public ImageView getEdit() {
		if (edit == null) {
			edit = (ImageView) baseView.findViewById(R.id.edit_symbol);
		}
		return edit;
	}

	public void setEdit(ImageView edit) {
		this.edit = edit;
	}
}
