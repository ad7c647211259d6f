// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): the engine's callback director. Nothing calls these here, as no native engine runs; each
// answers 0 (handled) unless a subclass overrides it.
package com.didi.hawiinav.swig;

public class rg_api_callback {
    public int RGCallback_BehaviorHappen(RGBIInfo_t behavior) {
        return 0;
    }

    public int RGCallback_DisplayHappen(RGDIInfo_t displayInfo, byte[] deviceModel, RGDisplayItemHappenKind happenKind) {
        return 0;
    }

    public int RGCallback_OnDiscardRoute() {
        return 0;
    }

    public int RGCallback_OnTrafficLightsPosUpdated(int count) {
        return 0;
    }

    public int RGCallback_ReadyToAddRoute(int passForkPoint, byte[] preAddRoute) {
        return 0;
    }

    public int RGCallback_VDRInfo(VDRLinkInfo_t info, int type) {
        return 0;
    }

    public int RGCallback_VoiceHappen(SWIGTYPE_p_unsigned_short text, byte[] wavFile, RGVIPrefixKindEnum prefixKind,
                                      RGVoicePriorityEnum voicePriority, RGVoiceTargetKindEnum voiceKind,
                                      RGVoicePlayOption_t voicePlayOption) {
        return 0;
    }

    public int RGCallback_AnalysisLog(byte[] key, SWIGTYPE_p_p_char keys, SWIGTYPE_p_p_char values, byte[] text,
                                      SWIGTYPE_p_unsigned_short textContainer) {
        return 0;
    }
}
