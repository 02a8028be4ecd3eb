/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.bc.ggj.parent.ui.personal;

import com.bc.ggj.parent.ui.BaseActivity;

public class TeacherDetailActivity extends BaseActivity {
}
