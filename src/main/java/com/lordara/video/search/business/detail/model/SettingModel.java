/*
 * A serializable holder for two menu settings, kept as raw strings behind plain getters and
 * setters. The main method prints its Gson JSON form.
 */
package com.lordara.video.search.business.detail.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class SettingModel implements Serializable {

    private String skipMenus;
    private String radioMenus;

    public String getSkipMenus() {
        return skipMenus;
    }

    public void setSkipMenus(String skipMenus) {
        this.skipMenus = skipMenus;
    }

    public String getRadioMenus() {
        return radioMenus;
    }

    public void setRadioMenus(String radioMenus) {
        this.radioMenus = radioMenus;
    }

    @Override
    public String toString() {
        return "SettingModel{" +
                "skipMenus='" + skipMenus + '\'' +
                ", radioMenus='" + radioMenus + '\'' +
                '}';
    }

    public static void main(String[] args) {
        SettingModel m = new SettingModel();
        m.setSkipMenus("1");
        // Gson leaves out null fields by default, so with only skipMenus set this prints
        // {"skipMenus":"1"}.
        String j = new Gson().toJson(m);
        System.out.println(j);
    }
}
