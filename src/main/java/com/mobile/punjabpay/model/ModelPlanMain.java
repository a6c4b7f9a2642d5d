/*
 * Pairs a category name with its list of ModelPlanSub entries. The setter stores the list
 * reference itself, and the getter returns that same list, not a copy.
 */
package com.mobile.punjabpay.model;

import java.util.List;

public class ModelPlanMain {

    private String category;
    private List<ModelPlanSub> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSub> getPlandetails() {
        return plandetails;
    }

    public void setPlandetails(List<ModelPlanSub> plandetails) {
        this.plandetails = plandetails;
    }
}
