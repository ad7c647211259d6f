package com.didi.sdk.utilslib;

public final class R {
  public static final class string {
    public static final int airport=2131558466;
    public static final int app_name=2131558479;
    public static final int ata=2131558486;
    public static final int china_mobile=2131558542;
    public static final int china_telecom=2131558543;
    public static final int china_unicom=2131558544;
    public static final int movistart=2131559130;
    public static final int telcel=2131559392;
  }
}
