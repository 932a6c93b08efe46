/*
 * Carries a small JSON payload bound by Gson: count, message and the availability flag arrive as
 * strings, while gems_used is a primitive int.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("is_available")
    @Expose
    private String isAvailable;
    /**
     * As an int this reads 0 when the key is absent. A numeric string such as "4" is accepted, but
     * non-numeric text makes Gson throw while parsing.
     */
    @SerializedName("gems_used")
    @Expose
    private int gems_used;

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getGems_used() {
        return gems_used;
    }

    public void setGems_used(int gems_used) {
        this.gems_used = gems_used;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
