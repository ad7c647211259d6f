/*
 * Wraps a LocError so each of its six overridden getters reads from the wrapped instance, and
 * toString prints those values as ErrInfo{...}, labelling getSubMsg as ResponseMessage and getType
 * as ResponseCode; a null wrapped error makes any getter throw NullPointerException.
 */
package app.location2;

import app.gps.LocError;

public class DelegatingErrInfo extends LocError {
    public LocError wrapped;

    public DelegatingErrInfo(LocError errInfo) {
        super();
        this.wrapped = errInfo;
    }

    @Override
    public String getErrMsg() {
        return this.wrapped.getErrMsg();
    }

    @Override
    public int getErrNo() {
        return this.wrapped.getErrNo();
    }

    @Override
    public long getElapsed() {
        return this.wrapped.getElapsed();
    }

    @Override
    public int getType() {
        return this.wrapped.getType();
    }

    @Override
    public String getSubMsg() {
        return this.wrapped.getSubMsg();
    }

    @Override
    public String getVendor() {
        return this.wrapped.getVendor();
    }

    @Override
    public String toString() {
        return "ErrInfo{ErrNo:" + getErrNo() + ",ErrMessage:" + getErrMsg() + ",ResponseMessage:" + getSubMsg() + ",ResponseCode:" + getType() + ",Source:" + getVendor() + "}";
    }
}
