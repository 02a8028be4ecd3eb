/*
 * Turns the raw JSON strings returned by GGLAPI into model objects with Gson. Every method follows
 * one pattern: parse into the target type, print any exception and return null. A null result
 * therefore covers bad JSON, a type mismatch and a missing response alike, and callers must
 * null-check every return value. Methods with generic targets pass a TypeToken so Gson sees the
 * element type. parseCategories and parseLastCourse also skip any response whose text contains
 * errorId.
 */
package com.bc.ggj.parent.webservice.base;

import com.bc.ggj.parent.model.AccountData;
import com.bc.ggj.parent.model.Advertisement;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.model.Evaluation;
import com.bc.ggj.parent.model.HomeCourseCategory;
import com.bc.ggj.parent.model.ListOrder;
import com.bc.ggj.parent.model.Message;
import com.bc.ggj.parent.model.Order;
import com.bc.ggj.parent.model.OrderNumStat;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.model.StudentCourseCalendar;
import com.bc.ggj.parent.model.StudentData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 转化字符串成对象
 * 
 */
public class ParseData {
	/**
	 * A new Gson is built per call, so parses share no state. Gson ignores JSON keys that Parent
	 * lacks and leaves absent fields at their defaults, so an error body can still parse into a
	 * non-null Parent.
	 */
	public static Parent parseLogin(String data) {
		Parent dataBean = null;
		// In every catch dataBean keeps its null start value, because the exception stops the
		// assignment before it happens.
		try {
			dataBean = new Gson().fromJson(data, Parent.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	public static AccountData parseAccount(String data) {
		AccountData dataBean = null;
		try {
			dataBean = new Gson().fromJson(data, AccountData.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	/**
	 * Parses into the given class and casts to Parent; if ba is not Parent or a subclass, the
	 * ClassCastException falls to the general catch and null is returned.
	 */
	public static Parent parseLogin(String data, Class ba) {
		Parent dataBean = null;
		try {
			dataBean = (Parent) new Gson().fromJson(data, ba);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	public static StudentData parseStudent(String data) {
		StudentData dataBean = null;
		try {
			dataBean = new Gson().fromJson(data, StudentData.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	public static ListOrder parseOrder(String result) {
		ListOrder dataBean = null;
		try {
			dataBean = new Gson().fromJson(result, ListOrder.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	public static OrderNumStat parseOrderState(String result) {
		OrderNumStat dataBean = null;
		try {
			dataBean = new Gson().fromJson(result, OrderNumStat.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	/**
	 * The anonymous TypeToken subclass keeps the element type that erasure would drop, so the list
	 * holds StudentCourseCalendar objects, not Gson's generic maps.
	 */
	public static List<StudentCourseCalendar> parseLessonState(String result) {
		List<StudentCourseCalendar> dataBean = null;
		try {
			dataBean = new Gson().fromJson(result,
					new TypeToken<List<StudentCourseCalendar>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	public static Order parseOrderInfo(String result) {
		Order dataBean = null;
		try {
			dataBean = new Gson().fromJson(result, Order.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	/**
	 * Reads an error body into ErrorId; any JSON object parses here, with keys that ErrorId lacks
	 * ignored.
	 */
	public static ErrorId parseErrorId(String result) {
		ErrorId dataBean = null;
		try {
			dataBean = new Gson().fromJson(result, ErrorId.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	/**
	 * The DataPage wrapper and its Evaluation items are both typed by this one TypeToken.
	 */
	public static DataPage<Evaluation> parseComment(String result) {
		DataPage<Evaluation> dataBean = null;
		try {
			dataBean = new Gson().fromJson(result,
					new TypeToken<DataPage<Evaluation>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	public static DataPage<Advertisement> parseAdv(String result) {
		DataPage<Advertisement> dataBean = null;
		try {
			dataBean = new Gson().fromJson(result,
					new TypeToken<DataPage<Advertisement>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	/**
	 * A null result throws NullPointerException at contains, which the general catch turns into
	 * null. A body such as {"errorId":"1"} also returns null, without Gson being called.
	 */
	public static List<HomeCourseCategory> parseCategories(String result) {
		List<HomeCourseCategory> dataBean = null;
		try {
			// 服务端返回错误信息时不解析
			if (!result.contains("errorId")) {
				dataBean = new Gson().fromJson(result,
						new TypeToken<List<HomeCourseCategory>>() {
						}.getType());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	public static List<Course> parseLastCourse(String result) {
		List<Course> dataBean = null;
		try {
			// Same errorId guard as parseCategories: a JSON array of courses parses into the list,
			// while an error body or null input returns null.
			if (!result.contains("errorId")) {
				dataBean = new Gson().fromJson(result,
						new TypeToken<List<Course>>() {
						}.getType());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}

	/**
	 * Parses message pages the same way as comments and adverts, only with Message items.
	 */
	public static DataPage<Message> parseMsg(String result) {
		DataPage<Message> dataBean = null;
		try {
			dataBean = new Gson().fromJson(result,
					new TypeToken<DataPage<Message>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dataBean = null;
		}
		return dataBean;
	}
}
