/*
 * Maps one product record from a search hit, as Gson reads it from JSON, and carries it through a
 * Parcel. Gson fills each property from the key in its SerializedName and leaves null for any key
 * the JSON lacks. The Parcel constructor reads back what writeToParcel wrote in one fixed order:
 * the strings with selectedPackageModel between id and skuid, then the four string lists, then the
 * five model lists, each rebuilt through its own class's CREATOR.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductSearchSourceModel() : Parcelable {
    /**
     * Property names need not match the JSON keys and most drop the underscores, so Gson relies on
     * the SerializedName value; changing that value changes which key is read.
     */
    @Expose
    @SerializedName("phan_loai_san_pham")        var phanloaisanpham: String? = null

    @Expose
    @SerializedName("bao_quan")        var baoquan: String? = null

    @Expose
    @SerializedName("name")        var name: String? = null

    @Expose
    @SerializedName("nha_san_xuat")        var nhasanxuat: String? = null

    @Expose
    @SerializedName("duoc_ly")        var duocly: String? = null

    @Expose
    @SerializedName("dang_bao_che")        var dangbaoche: String? = null

    @Expose
    @SerializedName("tac_dung_khong_mong_muon")        var tacdungkhongmongmuon: String? = null

    @Expose
    @SerializedName("than_trong")        var than_trong: String? = null

    @Expose
    @SerializedName("lieu_luong")        var lieuluong: String? = null

    @Expose
    @SerializedName("ah_co_thai_cho_con_bu")        var ahCothaichoconbu: String? = null

    @Expose
    @SerializedName("qua_lieu")        var qualieu: String? = null

    @Expose
    @SerializedName("ah_lai_xe")        var ahlaixe: String? = null

    @Expose
    @SerializedName("khoi_luong_the_tich")        var khoiluongthetich: String? = null

    @Expose
    @SerializedName("han_dung")        var handung: String? = null

    @Expose
    @SerializedName("tuong_tac_thuoc")        var tuongtacthuoc: String? = null

    @Expose
    @SerializedName("chong_chi_dinh")        var chongchidinh: String? = null

    @Expose
    @SerializedName("chi_dinh")        var chidinh: String? = null

    @Expose
    @SerializedName("thanh_phan")        var thanhphan: String? = null

    @Expose
    @SerializedName("phan_loai")        var phanloai: String? = null

    @Expose
    @SerializedName("loai")        var loai: String? = null

    @Expose
    @SerializedName("phan_loai_thuoc")        var phan_loai_thuoc: String? = null

    @Expose
    @SerializedName("product_status")        var product_status: String? = null

    @Expose
    @SerializedName("pageUrl")        var pageUrl: String? = null

    @Expose
    @SerializedName("category")        var category: String? = null

    @Expose
    @SerializedName("id")        var id: String? = null

    /**
     * Parsed by Gson as a nested object and parcelled as a nested Parcelable.
     */
    @Expose
    @SerializedName("selected_package")        var selectedPackageModel: SelectedPackageModel? = null

    @Expose
    @SerializedName("sku_id")        var skuid: String? = null

    @Expose
    @SerializedName("imageUrls")        var imageUrls: List<String?>? = null

    /**
     * The model lists are typed ArrayList because createTypedArrayList in the Parcel constructor
     * returns an ArrayList.
     */
    @Expose
    @SerializedName("nha_cung_cap")        var nhacungcap: ArrayList<SupplierOfProductModel>? = null

    @Expose
    @SerializedName("hoat_chat")        var hoatchat: ArrayList<HoatChatSPModel>? = null

    @Expose
    @SerializedName("quy_cach_dong_goi")        var quycachdonggoi: ArrayList<QuiCachDongGoiProductModel>? = null

    @Expose
    @SerializedName("dong_goi")        var donggoi: ArrayList<DongGoiProductModel>? = null

    @Expose
    @SerializedName("tags_level_1")        var tags_level_1: List<String?>? = null

    @Expose
    @SerializedName("tags_level_2")        var tags_level_2: List<String?>? = null

    @Expose
    @SerializedName("tags_level_3")        var tags_level_3: List<String?>? = null

    @Expose
    @SerializedName("phan_loais")        var phanloais: ArrayList<PhanLoaisModel>? = null

    /**
     * Parcel data holds values in sequence with no field names, so each read here must sit at the
     * same position as its write in writeToParcel; one read out of place misreads every later
     * field.
     */
    constructor(parcel: Parcel) : this() {
        // readString gives back null where null was written, so a key missing from the JSON stays
        // null after a round trip.
        phanloaisanpham = parcel.readString()
        baoquan = parcel.readString()
        name = parcel.readString()
        nhasanxuat = parcel.readString()
        duocly = parcel.readString()
        dangbaoche = parcel.readString()
        tacdungkhongmongmuon = parcel.readString()
        than_trong = parcel.readString()
        lieuluong = parcel.readString()
        ahCothaichoconbu = parcel.readString()
        qualieu = parcel.readString()
        ahlaixe = parcel.readString()
        khoiluongthetich = parcel.readString()
        handung = parcel.readString()
        tuongtacthuoc = parcel.readString()
        chongchidinh = parcel.readString()
        chidinh = parcel.readString()
        thanhphan = parcel.readString()
        phanloai = parcel.readString()
        loai = parcel.readString()
        phan_loai_thuoc = parcel.readString()
        product_status = parcel.readString()
        pageUrl = parcel.readString()
        category = parcel.readString()
        id = parcel.readString()
        // readParcelable reads the class name written by writeParcelable and finds its CREATOR
        // through this class loader; a null written there reads back as null.
        selectedPackageModel = parcel.readParcelable(SelectedPackageModel::class.java.classLoader)
        skuid = parcel.readString()
        // createStringArrayList returns null for a list written as null and a new ArrayList
        // otherwise, so an empty list and a missing one stay distinct.
        imageUrls = parcel.createStringArrayList()
        tags_level_1 = parcel.createStringArrayList()
        tags_level_2 = parcel.createStringArrayList()
        tags_level_3 = parcel.createStringArrayList()
        // The element count is read first and each element is rebuilt by the given CREATOR, so
        // every model's createFromParcel must consume exactly the bytes its writeToParcel
        // produced, or the lists after it are misread.
        nhacungcap = parcel.createTypedArrayList(SupplierOfProductModel.CREATOR)
        hoatchat = parcel.createTypedArrayList(HoatChatSPModel.CREATOR)
        quycachdonggoi = parcel.createTypedArrayList(QuiCachDongGoiProductModel.CREATOR)
        donggoi = parcel.createTypedArrayList(DongGoiProductModel.CREATOR)
        phanloais = parcel.createTypedArrayList(PhanLoaisModel.CREATOR)
    }

    /**
     * The strings, selectedPackageModel, the four string lists and the five model lists are written
     * here. Any field added to the parcel must be added at the same position in the constructor
     * above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phanloaisanpham)
        parcel.writeString(baoquan)
        parcel.writeString(name)
        parcel.writeString(nhasanxuat)
        parcel.writeString(duocly)
        parcel.writeString(dangbaoche)
        parcel.writeString(tacdungkhongmongmuon)
        parcel.writeString(than_trong)
        parcel.writeString(lieuluong)
        parcel.writeString(ahCothaichoconbu)
        parcel.writeString(qualieu)
        parcel.writeString(ahlaixe)
        parcel.writeString(khoiluongthetich)
        parcel.writeString(handung)
        parcel.writeString(tuongtacthuoc)
        parcel.writeString(chongchidinh)
        parcel.writeString(chidinh)
        parcel.writeString(thanhphan)
        parcel.writeString(phanloai)
        parcel.writeString(loai)
        parcel.writeString(phan_loai_thuoc)
        parcel.writeString(product_status)
        parcel.writeString(pageUrl)
        parcel.writeString(category)
        parcel.writeString(id)
        // writeParcelable writes the class name before the object's own data, which the
        // readParcelable call needs to pick the type.
        parcel.writeParcelable(selectedPackageModel, flags)
        parcel.writeString(skuid)
        // The lists are written last and read last. New entries appended after them keep the
        // earlier positions unchanged.
        parcel.writeStringList(imageUrls)
        parcel.writeStringList(tags_level_1)
        parcel.writeStringList(tags_level_2)
        parcel.writeStringList(tags_level_3)
        // writeTypedList writes the count and then each element's writeToParcel output with no
        // class name, so the reader must name the CREATOR itself.
        parcel.writeTypedList(nhacungcap)
        parcel.writeTypedList(hoatchat)
        parcel.writeTypedList(quycachdonggoi)
        parcel.writeTypedList(donggoi)
        parcel.writeTypedList(phanloais)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel hands the Parcel
     * to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<ProductSearchSourceModel> {
        override fun createFromParcel(parcel: Parcel): ProductSearchSourceModel {
            return ProductSearchSourceModel(parcel)
        }

        /**
         * Lets Android allocate typed arrays of this model, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<ProductSearchSourceModel?> {
            return arrayOfNulls(size)
        }
    }

}
