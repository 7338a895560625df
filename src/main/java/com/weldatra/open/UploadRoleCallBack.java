package com.weldatra.open;

/** Hears a role upload: "0" done, "1" failed. */
public interface UploadRoleCallBack {
    void onUploadComplete(String code);
}
