/*
 * Reuses everything in StudentsConcessionActivity and changes only the layout that its onCreate
 * loads through getLayout.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import com.vallanor.systems.vallanor_edumission.R;

/**
 * Information screen that works as StudentsConcessionActivity does, with its own text.
 */
public class ScholarshipLimitsActivity extends StudentsConcessionActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_scholarship_limits;
    }
}
