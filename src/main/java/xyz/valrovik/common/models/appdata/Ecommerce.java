/*
 * Carries the e-commerce section of the general config: product field and category definitions
 * kept as raw JSON elements, a search distance, default-tab and home-category settings, and an
 * area boundary. The class has only getters and setters, and its defaults come from field
 * initializers. Gson runs those initializers through the implicit no-argument constructor, so keys
 * missing from the JSON keep their defaults.
 */
package xyz.valrovik.common.models.appdata;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import xyz.valrovik.common.models.polygon.AreaBoundaryModel;

public class Ecommerce {
    @SerializedName("productFields")
    @Expose
    private List<JsonElement> productFields;

    @SerializedName("categories")
    @Expose
    private List<JsonElement> categories;

    @SerializedName("geoDistance")
    @Expose
    private String geoDistance = "30km";

    @SerializedName("defaultEcommerceTab")
    @Expose
    private Boolean defaultEcommerceTab = false;

    @SerializedName("homeCategories")
    @Expose
    private Integer homeCategories = 3;

    @SerializedName("area_boundary")
    @Expose
    private AreaBoundaryModel area_boundary;

    public List<JsonElement> getProductFields() {
        return productFields;
    }

    public void setProductFields(List<JsonElement> productFields) {
        this.productFields = productFields;
    }

    public List<JsonElement> getCategories() {
        return categories;
    }

    public void setCategories(List<JsonElement> categories) {
        this.categories = categories;
    }

    public Boolean getDefaultEcommerceTab() {
        return defaultEcommerceTab;
    }

    public void setDefaultEcommerceTab(Boolean defaultEcommerceTab) {
        this.defaultEcommerceTab = defaultEcommerceTab;
    }

    public Integer getHomeCategories() {
        return homeCategories;
    }

    public void setHomeCategories(Integer homeCategories) {
        this.homeCategories = homeCategories;
    }

    public String getGeoDistance() {
        return geoDistance;
    }

    public void setGeoDistance(String geoDistance) {
        this.geoDistance = geoDistance;
    }

    public AreaBoundaryModel getArea_boundary() {
        return area_boundary;
    }

    public void setArea_boundary(AreaBoundaryModel area_boundary) {
        this.area_boundary = area_boundary;
    }
}
