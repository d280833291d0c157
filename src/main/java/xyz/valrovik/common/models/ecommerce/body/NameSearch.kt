/*
 * Text query settings; unless overwritten, Gson writes prefix_length as 2 and fuzziness as "AUTO".
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class NameSearch(
    @SerializedName("query")
    var query: String? = null,
    @SerializedName("prefix_length")
    var prefix_length: Int? = 2,
    @SerializedName("fuzziness")
    var fuzziness: String = "AUTO"
)
