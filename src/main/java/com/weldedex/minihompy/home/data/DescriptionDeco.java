/*
 * Carries a text decoration's position, color, alignment, text, optional version and a list of
 * Minime items across parcels, and converts the color between its string form and a 24-bit RGB
 * int. The Parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult;

import java.util.List;

import timber.log.Timber;

public class DescriptionDeco implements Parcelable {

    /**
     * x		문구의 위치
     * y		문구의 위치
     * color		문구의 색상
     * align		정렬
     * description		문구
     *
     */
    public int x;
    public int y;
    public String color;
    public int align;
    public String description;
    public Integer ver;
    public List<GetHomeDecoViewResult.HomeDeco.DescriptionDeco.Minime> minime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.x);
        dest.writeInt(this.y);
        dest.writeString(this.color);
        dest.writeInt(this.align);
        dest.writeString(this.description);
        // ver is a boxed Integer, so writeValue is used to keep null distinct from 0, and
        // readValue restores either one.
        dest.writeValue(this.ver);
        // writeList stores each element through writeValue, which is why the reader passes the
        // Minime class loader to rebuild the elements.
        dest.writeList(this.minime);
    }

    public DescriptionDeco() {
    }

    protected DescriptionDeco(Parcel in) {
        this.x = in.readInt();
        this.y = in.readInt();
        this.color = in.readString();
        this.align = in.readInt();
        this.description = in.readString();
        this.ver = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minime = in.readArrayList(GetHomeDecoViewResult.HomeDeco.DescriptionDeco.Minime.class.getClassLoader());
    }

    public static final Parcelable.Creator<DescriptionDeco> CREATOR = new Parcelable.Creator<DescriptionDeco>() {
        @Override
        public DescriptionDeco createFromParcel(Parcel source) {
            return new DescriptionDeco(source);
        }

        @Override
        public DescriptionDeco[] newArray(int size) {
            return new DescriptionDeco[size];
        }
    };

    /**
     * Parses color with Long.decode, which accepts "0x", "#" or leading-zero octal forms, then
     * keeps only the low 24 bits and drops alpha. For example, "0xFF336699" decodes to 4281558681,
     * intValue gives 0xFF336699, and the mask leaves 0x336699 = 3368601. A null or unparsable
     * string is logged and yields 0.
     */
    public int getColorInt(){
        int iColor = 0;
        try {
            Long lColor = Long.decode(color);
            iColor = lColor.intValue() & 0xffffff;
        } catch (Exception e) {
            Timber.w("getColorInt(): parsing failed");
        }

        return iColor;
    }

    /**
     * Stores the low 24 bits as lowercase hex with no zero padding. For example, 0xFF0000FF
     * becomes "0xff", which getColorInt decodes back to 255.
     */
    public void setColorInt(int iColor){
        color = "0x" + Integer.toHexString(iColor & 0x00ffffff);
    }

    @Override
    public String toString() {
        StringBuffer responseBuffer = new StringBuffer();
        return super.toString();
    }
}
