package model;

/** A fence-unlock or appointment request, sent as JSON; a field left unset is not sent. */
public class FenceBody {
    private Integer carId;
    private String unlockEndTime;
    private String region;
    private String reason;
    private Integer applType;
    private Integer mntType;

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setUnlockEndTime(String unlockEndTime) {
        this.unlockEndTime = unlockEndTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setApplType(int applType) {
        this.applType = applType;
    }

    public void setMntType(int mntType) {
        this.mntType = mntType;
    }
}
