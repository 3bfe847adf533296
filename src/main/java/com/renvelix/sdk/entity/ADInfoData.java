/*
 * Holds one ad configuration entry as a plain mutable bean. Each private field has a getter and
 * setter that read or overwrite it with no checks. Until set, int, long and double fields read as
 * zero and String fields read as null, so callers must handle those defaults.
 */
package com.renvelix.sdk.entity;

public class ADInfoData {
    private int sdktype;
    private int adtype;
    private int adtime;
    private int adleve;
    /**
     * pr and spr are the only fractional fields; a value set through setPr or setSpr is returned
     * unchanged by the matching getter.
     */
    private double pr;
    private double spr;
    private int stype;
    private String adposid;
    private String adappid;
    private String adappkey;
    private String cid;
    /**
     * Kept as a long, unlike adtime, which is an int, so large values set here are not cut down to
     * 32 bits.
     */
    private long time;


    public String getAdappkey() {
        return adappkey;
    }

    public void setAdappkey(String adappkey) {
        this.adappkey = adappkey;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public double getSpr() {
        return spr;
    }

    public void setSpr(double spr) {
        this.spr = spr;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public double getPr() {
        return pr;
    }

    public void setPr(double pr) {
        this.pr = pr;
    }

    public String getAdappid() {
        return adappid;
    }

    public void setAdappid(String adappid) {
        this.adappid = adappid;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public int getSdktype() {
        return sdktype;
    }

    public void setSdktype(int sdktype) {
        this.sdktype = sdktype;
    }

    public int getAdtime() {
        return adtime;
    }

    public void setAdtime(int adtime) {
        this.adtime = adtime;
    }

    public int getAdleve() {
        return adleve;
    }

    public void setAdleve(int adleve) {
        this.adleve = adleve;
    }

    public String getAdposid() {
        return adposid;
    }

    public void setAdposid(String adposid) {
        this.adposid = adposid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null String field prints as the word null
        // inside its quotes. time is also wrapped in single quotes even though it is a number.
        return "ADInfoData{" +
                "sdktype=" + sdktype +
                ", adtype=" + adtype +
                ", adtime=" + adtime +
                ", adleve=" + adleve +
                ", pr=" + pr +
                ", spr=" + spr +
                ", stype=" + stype +
                ", adposid='" + adposid + '\'' +
                ", adappid='" + adappid + '\'' +
                ", adappkey='" + adappkey + '\'' +
                ", cid='" + cid + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
