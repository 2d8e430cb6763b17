/*
 * Checks that createJmxObjectName uses the default domain when none is given and the given one
 * otherwise, and refuses a blank part.
 */
package com.ebay.aero.kernel.jmx.utility;

import static org.junit.Assert.assertEquals;

import javax.management.ObjectName;

import org.junit.Test;

public class JMXUtilityImplTest {

	private final JMXUtilityImpl utility = new JMXUtilityImpl();

	@Test
	public void objectNameWithDefaultOrGivenDomain() throws Exception {
		assertEquals(new ObjectName("com.ebay.aero.jmx:type=Cache,group=Core,name=hits"),
				utility.createJmxObjectName("Cache", "Core", "hits"));
		assertEquals(new ObjectName("my.domain:type=Cache,group=Core,name=hits"),
				utility.createJmxObjectName("Cache", "Core", "hits", "my.domain"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void blankInputRefused() throws Exception {
		// Only the group is empty here.
		utility.createJmxObjectName("Cache", "", "hits");
	}
}
