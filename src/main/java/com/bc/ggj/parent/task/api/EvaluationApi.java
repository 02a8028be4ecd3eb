/*
 * Builds the GET URL for a teacher's paged evaluations by filling the path template and prefixing
 * URLConfig.baseTeacherUrl.
 */
package com.bc.ggj.parent.task.api;

import com.bc.ggj.parent.base.URLConfig;

public class EvaluationApi {

    // 评价(**Get**)
    public static final String ACTION_GET_EVALUATION = "/evaluation/listEvaluationsOfTeacher/%s/%s/%s";
    public static final int API_GET_EVALUATION = 1001;
    public static String url;

    // 评价
    // teacherId 教师ID
    // pageNo 必须 当前页号码
    // pageSize 必须 每页数据条数
    public static String getEvaluationsOfTeacher(String teacherId, String pageNo, String pageSize) {
        // Example: teacher 7, page 1, size 10 gives /evaluation/listEvaluationsOfTeacher/7/1/10
        // appended to the base URL. The path is also left in the static url field.
        url = String.format(ACTION_GET_EVALUATION, teacherId, pageNo, pageSize);
        return new StringBuffer(URLConfig.baseTeacherUrl).append(url).toString();
    }
}
