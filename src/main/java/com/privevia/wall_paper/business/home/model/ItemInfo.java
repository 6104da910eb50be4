/*
 * Plain mutable record of an id, title, URL and icon resource id.
 */
package com.privevia.wall_paper.business.home.model;

public class ItemInfo {
    public int id;
    public String title;
    public String url;
    public int iconResId;
}
