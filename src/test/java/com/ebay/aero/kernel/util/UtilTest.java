/*
 * Tests PlatformUtils on the machine running the tests, which must be Linux on Java 5 or later. It
 * also tests OrganizationUtil reading the metadata file named by the metadata.file property.
 */
package com.ebay.aero.kernel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void platformFactsOfThisMachine() {
        assertTrue(PlatformUtils.isLinux());
        assertTrue(PlatformUtils.isUnix());
        assertFalse(PlatformUtils.isWindows() || PlatformUtils.isMac());
        assertTrue(PlatformUtils.isJava50());
        // A plain absolute path is expected back unchanged on this platform.
        assertEquals("/opt/app", PlatformUtils.adjustPath("/opt/app"));
    }

    @Test
    public void organizationFromTheApplicationMetadata() throws Exception {
        File metadata = new File(tmp.getRoot(), "metadata.properties");
        // Points the metadata read at a file that is not created yet.
        System.setProperty("metadata.file", metadata.getPath());
        // no metadata file yet: unknown, and asked again next time
        assertEquals(Organization.ORGANIZATION_UNKNOWN, OrganizationUtil.getOrganization());

        try (Writer out = new FileWriter(metadata)) {
            out.write("organization=StubHub\n");
        }
        // Having been unknown before, the organization is now found, so the unknown result was not
        // cached.
        assertEquals(Organization.ORGANIZATION_STUBHUB, OrganizationUtil.getOrganization());

        // getEnum matches the display name, including its space; an unknown name gives
        // ORGANIZATION_UNKNOWN rather than null.
        assertEquals(Organization.ORGANIZATION_COMMERCE_PLATFORM, Organization.getEnum("Commerce Platform"));
        assertEquals(Organization.ORGANIZATION_UNKNOWN, Organization.getEnum("acme"));
    }
}
