/*
 * Read-only teacher profile data: a professional title, awards and performance as strings, exposed
 * through getters, with no setters in this class.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 老师的教学经历
 */
public class TeacherExperience implements Serializable {

	private static final long serialVersionUID = 1L;

	private String professionalTitle;
	private String awards;
	private String performance;

	public String getProfessionalTitle() {
		return professionalTitle;
	}

	public String getAwards() {
		return awards;
	}

	public String getPerformance() {
		return performance;
	}
}
