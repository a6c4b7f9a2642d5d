/*
 * Same shape as ModelPlanMain but holding ModelPlanSubDTH entries. The list reference is kept as
 * passed, so later changes to it show through getPlandetails, and it is null until set.
 */
package com.mobile.punjabpay.model;

import java.util.List;

public class ModelPlanMainDTH {

    private String category;
    private List<ModelPlanSubDTH> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSubDTH> getPlandetails() {
        return plandetails;
    }

    public void setPlandetails(List<ModelPlanSubDTH> plandetails) {
        this.plandetails = plandetails;
    }
}
