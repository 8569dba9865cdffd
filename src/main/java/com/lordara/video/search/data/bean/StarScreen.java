/*
 * Groups a screen, identified by id and name, with its list of Slot entries; toString prints the
 * list through each Slot's own toString.
 */
package com.lordara.video.search.data.bean;

import java.util.List;

public class StarScreen {
    public int id;
    public String name;
    public List<Slot> slots;

    @Override
    public String toString() {
        return "StarScreen{" +
                "id=" + id +
                ", name=" + name +
                ", slots=" + slots +
                '}';
    }
}
