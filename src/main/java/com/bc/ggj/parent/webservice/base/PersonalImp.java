/*
 * Wraps the parent app's server calls, turning each method's arguments into one HTTP call whose
 * raw response string it returns. Parent and student endpoints hang off URLConfig.baseUrl, while
 * order, evaluation, feedback, message, ad, course and third-party registration endpoints hang off
 * URLConfig.baseTeacherUrl. Reads go through sendGet with ids and paging values appended as path
 * segments, and writes go through sendRequest with a HashMap of named fields. Every sendRequest
 * wrapper catches SocketTimeoutException, prints it and returns null, so callers must treat null
 * as a failed write. The class keeps no fields of its own; all request handling comes from
 * BaseImp.
 */
package com.bc.ggj.parent.webservice.base;

import android.content.Context;

import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.webservice.network.BaseImp;

import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * 个人信息实现类
 */
public class PersonalImp extends BaseImp implements PersonalInterFace {

    /**
     * The Context is handed to BaseImp, which supplies the sendGet and sendRequest helpers every
     * method here relies on.
     */
    public PersonalImp(Context ctx) {
        super(ctx);
    }

    @Override
    public String getParent(final String userId) {
        // The id is trimmed and appended, so " 42 " gives ".../getParent/42"; a null id sends the
        // request to the bare "getParent/" path.
        String url = URLConfig.baseUrl;
        url += "getParent/";

        if (userId != null) {
            url = url + userId.trim();
        }

        return sendGet(url, null);
    }

    /**
     * Called only from modifyParent, which passes the shared modifyParent URL; userId must be
     * non-null because trim() is called on it before anything is sent.
     */
    public String modifyNickName(String url, final String userId, final String nick) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parentId", userId.trim());
        params.put("nickName", nick);

        String resultString = null;
        try {
            resultString = sendRequest(url, params);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Same shape as modifyNickName but sends the value under the "gender" key; null on timeout.
     */
    public String modifyGender(String url, final String userId, final String gender) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parentId", userId.trim());
        params.put("gender", gender);

        String resultString = null;
        try {
            resultString = sendRequest(url, params);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Same shape as modifyNickName but sends the value under the "realName" key.
     */
    public String modifyRealName(String url, final String userId, final String realName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parentId", userId.trim());
        params.put("realName", realName);

        String resultString = null;
        try {
            resultString = sendRequest(url, params);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Same shape as modifyNickName; the birthday string is forwarded as given, with no format
     * check.
     */
    public String modifyBirthday(String url, final String userId, final String birthday) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parentId", userId.trim());
        params.put("birthday", birthday);

        String resultString = null;
        try {
            resultString = sendRequest(url, params);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Same shape as modifyNickName; sends the trimmed parent id plus "homeAddress".
     */
    public String modifyHomeAddress(String url, final String userId,final String homeAddress) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parentId", userId.trim());
        params.put("homeAddress", homeAddress);

        String resultString = null;
        try {
            resultString = sendRequest(url, params);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Fields are tested in the fixed order nick, gender, realName, birthday, homeAddress; with
     * nick null, gender "1" and realName "A", only gender is sent. If all five are null no request
     * is made and null is returned.
     */
    @Override
    public String modifyParent(final String userId, final String nick, final String gender, final String realName, 
    			final String birthday, final String homeAddress) {
        String url = URLConfig.baseUrl;
        // No trailing slash here, unlike getParent, because the values travel in the parameter map
        // rather than the path.
        url += "modifyParent";
        String result = null;

        // only the first non-null field is sent
        if (nick != null) {
        	result = modifyNickName(url, userId, nick);
        } else if (gender != null) {
        	result = modifyGender(url, userId, gender);
        } else if (realName != null) {
        	result = modifyRealName(url, userId, realName);
        } else if (birthday != null) {
        	result = modifyBirthday(url, userId, birthday);
        } else if (homeAddress != null) {
        	result =  modifyHomeAddress(url, userId, homeAddress);
        } 

        return result;
    }
    
    /**
     * The caller's map is sent unchanged, so the caller chooses every key, including the parent
     * id; nothing is trimmed or added.
     */
    @Override
    public String modifyParent(final HashMap<String, String> params) {
        String url = URLConfig.baseUrl;
        url += "modifyParent";
        String resultString = null;
        try {
            resultString = sendRequest(url, params);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Segments are positional and each is skipped when null, so ("7", null, "1", "10") yields
     * ".../listStudentsOfParent/7/1/10", making pageNo the second segment.
     */
    @Override
    public String listStudentsOfParent(final String userId, final String courseId,  final String pageNo, 
    		final String pageSize) {
        String url = URLConfig.baseUrl;
        url += "listStudentsOfParent/";

        if (userId != null) {
            url += userId.trim();
        }

        if (courseId != null) {
            url += "/" + courseId;
        }

        if (pageNo != null) {
            url += "/" + pageNo;
        }

        if (pageSize != null) {
            url += "/" + pageSize;
        }

        return sendGet(url, null);
    }

    /**
     * All eight values go into the map as given, with no trim or null check, unlike the modify
     * helpers that trim the parent id.
     */
    @Override
    public String addStudent(final String parentId, final String studentName, final String gender,
                             final String birthday, final String contactName, final String contactPhone,
                             final String grade, final String relation) {
    	String urlString = URLConfig.baseUrl+"addStudent";
    	
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("parentId", parentId);
		params.put("studentName", studentName);
		params.put("gender", gender);
		params.put("birthday", birthday);
		params.put("contactName", contactName); 
		params.put("contactPhone", contactPhone);
		params.put("grade", grade); 
		params.put("relation", relation); 
    
	    String resultString = null;
	    try {
			resultString = sendRequest(urlString,params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
	    return resultString;
    }

    /**
     * Sends a single studentId field; the result string is null if the call times out.
     */
    @Override
    public String removeStudent(String studentId) {
        String urlString = URLConfig.baseUrl+"removeStudent";

        HashMap<String, String> steps = new HashMap<String, String>();
        steps.put("studentId", studentId);

        String resultString = null;
        try {
            resultString = sendRequest(urlString,steps);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Carries the same eight fields as addStudent, except that the record is keyed by studentId
     * instead of parentId.
     */
    @Override
    public String modifyStudent(final String studentId, String studentName, String gender,
                                String birthday, String contactName, String contactPhone,
                                String grade, String relation) {
        String urlString = URLConfig.baseUrl+"modifyStudent";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("studentId", studentId);
        params.put("studentName", studentName);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("contactName", contactName);
        params.put("contactPhone", contactPhone);
		params.put("grade", grade); 
		params.put("relation", relation); 

        String resultString = null;
        try {
            resultString = sendRequest(urlString,params);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        }
        return resultString;
    }
    
    /**
     * The id and paging segments are added only when the id is non-null and both ints are
     * positive: ("5", 2, 20) gives ".../5/2/20", while ("5", 0, 20) falls back to the bare
     * ".../listAllOrdersOfParent/" path.
     */
    @Override
    public String getOrder(String Id, int pageNO, int pageSize) {
        String url = URLConfig.baseTeacherUrl;
        url += "/order/listAllOrdersOfParent/";
        
        if (Id != null && pageNO > 0 && pageSize > 0) {
            url = url + Id.trim() + "/" + pageNO + "/" + pageSize;
        }
        
        return sendGet(url,null);
    }
    
    @Override
    public String getOrderLessoning(String Id, int pageNO, int pageSize) {
        String url = URLConfig.baseTeacherUrl;
        url += "/order/listOrdersInProgressOfParent/";
        
        if (Id != null && pageNO > 0 && pageSize > 0) {
            url = url + Id.trim() + "/" + pageNO + "/" + pageSize;
        }
        
        String result = sendGet(url,null);
        return result ;
    }
    
    @Override
    public String getOrderComment(String Id, int pageNO, int pageSize) {
        String url = URLConfig.baseTeacherUrl ;
        url += "/order/listOrdersUnGradeOfParent/";
        
        if (Id != null && pageNO > 0 && pageSize > 0) {
            url = url + Id.trim() + "/" + pageNO + "/" + pageSize;
        }
        
        String result = sendGet(url,null);
        return result ;
    }
    
    @Override
    public String getOrderFinish(String Id, int pageNO, int pageSize) {
        String url = URLConfig.baseTeacherUrl;
        url += "/order/listOrdersEndedOfParent/";
        
        if (Id != null && pageNO > 0 && pageSize > 0) {
            url = url + Id.trim() + "/" + pageNO + "/" + pageSize;
        }
        
        String result = sendGet(url,null);
        return result ;
    }
    
    @Override
    public String getOrderState(String Id) {
        String url = URLConfig.baseTeacherUrl;
        url += "/order/getOrderNumStatOfParent/";

        if (Id != null) {
            url = url + Id.trim() + "/";				
        }

        String result = sendGet(url,null);
        return result ;
    }
        
    @Override
    public String getOrderInfo(String OrderId) {
        String url = URLConfig.baseTeacherUrl;
        url += "/order/getOrderByParent/";
        
        if (OrderId != null) {
            url = url + OrderId.trim();
        }
        
        String result = sendGet(url,null);
        return result ;
    }
    
    @Override
    public String getOrderLessonState(String OrderId) {
        String url = URLConfig.baseTeacherUrl;
        url += "/order/listStudentCourseCalendarsOfOrder/";
        
        if (OrderId != null) {
            url = url + OrderId.trim() + "/";
        }
        
        String result = sendGet(url,null);
        return result ;
    }
    
    @Override
    public String setComment(String orderId, String courseId,  String teacherId,
    							int gradeScore, String commentContent, String creatorId) {
    	
    	String urlString = URLConfig.baseTeacherUrl+"/evaluation/addEvaluation/";
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("courseId", courseId);
		params.put("teacherId", teacherId); 
		params.put("gradeScore", String.valueOf(gradeScore));
		params.put("commentContent", commentContent);
		params.put("creatorId", creatorId);

	    String resultString = null;
	    try {
			resultString = sendRequest(urlString,params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
	    return resultString;
    }
    
	@Override
	public String refusePay(String courseCalendarId) {
		String urlString = URLConfig.baseTeacherUrl+"/order/refusePaidLessonByParent";

	    HashMap<String, String> params = new HashMap<String, String>(); 
	    params.put("courseCalendarId", courseCalendarId);
	    
	    String resultString = null;
	    try {
			resultString = sendRequest(urlString,params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
	    return resultString ;
	}
	
	@Override
	public String determinePay(String courseCalendarId) {
		String urlString = URLConfig.baseTeacherUrl+"/order/confirmPaidLessonByParent";

	    HashMap<String, String> params = new HashMap<String, String>(); 
	    params.put("courseCalendarId", courseCalendarId);
	    
	    String resultString = null;
	    try {
			resultString = sendRequest(urlString,params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
	    return resultString ;
	}

	@Override
	public String getComment(String Id, int pageNO, int pageSize) {
		String url = URLConfig.baseTeacherUrl;
	        url += "/evaluation/listEvaluationsOfTeacher/";
	        
	        if (Id != null && pageNO > 0 && pageSize > 0) {
	            url = url + Id.trim() + "/" + pageNO + "/" + pageSize;
	        }
	        
	        String result =  sendGet(url,null);
	        return result ;
	}

	@Override
	public String commitSuggestion(String userType, String userId,  String userName,
    							String suggestion) {
    	
    	String urlString = URLConfig.baseTeacherUrl+"/feedback/addFeedback/";
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("feedbackerType", userType);
		params.put("feedbackerId", userId);
		params.put("feebbackerName", userName); 
		params.put("feedbackQuestion", suggestion);

	    String resultString = null;
	    try {
			resultString = sendRequest(urlString,params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
	    return resultString;
    }

	@Override
	public String canPush(String userType, String userId, String flag) {
		String urlString = URLConfig.baseTeacherUrl+"/message/setCanPush";
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("receiverType", userType);
		params.put("receiverId", userId);
		params.put("canPush", flag); 

	    String resultString = null;
	    try {
			resultString = sendRequest(urlString,params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
	    return resultString;
	}

	@Override
	public String getAdv(String adPosition) {
        String url = URLConfig.baseTeacherUrl;
        url += "/ad/listActiveAdsOfAdPosition/";

        if (adPosition != null) {
            url = url + adPosition.trim();
        }

        return sendGet(url,null);
	}

	@Override
	public String getCategories() {
        String url = URLConfig.baseTeacherUrl;
        url += "/course/listHomeCategories";

        return sendGet(url,null);
	}

	@Override
	public String getLastCourse(String siteId, String maxNum, double latitude,
			double longitude) {
        String url = URLConfig.baseTeacherUrl;
        url += "/course/listRecommendCourses/";
        
        if (siteId != null && maxNum != null) {
            url = url + siteId.trim() + "/" + maxNum ;
        }
        
        return sendGet(url,null);
	}

	@Override
	public String removeDevice(String userType, String userId, String deviceType, String deviceId) {
        String url = URLConfig.baseTeacherUrl;
        url += "/message/removeMessageDeviceInfo";
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("receiverType", userType);
		params.put("receiverId", userId);
		params.put("deviceType", deviceType);
		params.put("deviceId", deviceId); 
		
		String resultString = null;
	    try {
			resultString = sendRequest(url, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}     
	    return resultString;
	}

	@Override
	public String setDevice(String userType, String userId,
			String deviceType, String deviceId) {
		String url = URLConfig.baseTeacherUrl;
        url += "/message/setMessageDeviceInfo";
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("receiverType", userType);
		params.put("receiverId", userId);
		params.put("deviceType", deviceType);
		params.put("deviceId", deviceId); 
        
		String resultString = null;
	    try {
			resultString = sendRequest(url, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}            
	    return resultString;
	}

    @Override
    public String listMessage(final String parentId, int pageNO, int pageSize) {
        String url = URLConfig.baseTeacherUrl;
        url += "/message/listMessagesOfParent/";

        if (parentId != null) {
            url += parentId.trim() +"/"+ pageNO+"/"+ pageSize;
        }

        return sendGet(url, null);
    }

	@Override
	public String ThirdRegister(String mode, String id, String nick,
			String siteId, String siteName, String recommender, String mobilePhone) {
		String url = URLConfig.baseTeacherUrl;
        url += "/parent/registerByThird";
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("registerMode", mode);
		params.put("thirdId", id);
		params.put("nickname", nick); 
		params.put("siteId", siteId); 
		params.put("siteName", siteName); 
		// recommender must be non-null because length() is called on it; passing "" omits the
		// "recommender" key entirely.
		if (recommender.length() > 0) {
			params.put("recommender", recommender);
		} 
		params.put("mobilePhone", mobilePhone); 
        
		String resultString = null;
	    try {
			resultString = sendRequest(url, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}            
	    return resultString;
	}

	@Override
	public String PushSuggest(String type, String id, String nick,
			String question) {
		String urlString = URLConfig.baseTeacherUrl+"/feedback/addFeedback/";
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("feedbackerType", type);
		params.put("feedbackerId", id);
		params.put("feebbackerName", nick); 
		params.put("feedbackQuestion", question);

	    String resultString = null;
	    try {
			resultString = sendRequest(urlString,params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
	    return resultString;
	}

}
