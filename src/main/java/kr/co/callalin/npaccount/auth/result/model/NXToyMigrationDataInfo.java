/*
 * Holder of npsn, name, device and lastAccessedAt. Its package-private constructor stops code
 * outside this package from creating one with new.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyMigrationDataInfo extends NXClassInfo {
    public long npsn;

    public String name;

    public String device;

    public String lastAccessedAt;

    NXToyMigrationDataInfo() {}
}
