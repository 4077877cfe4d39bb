/*
 * Checks that a failed load of the objects file through ssContact keeps the map and provider ids
 * set by an earlier initObjects call. The test rewrites the built-in mapping so that clntAdmin
 * names my.admin, and it adds an entry for that name. The finally block reloads the built-in
 * mapping, because objsMap and the ids are static and shared with other tests.
 */
package com.welnotix.framework.impl.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

import com.welnotix.framework.impl.ssContact;
import com.welnotix.framework.mb.objsSSClntMapping;

class mngrIntermediaryTest {

	/** secureSrv.main and VAServerVerifier load the map before ssContact's static init reads its (missing) settings file. */
	@Test
	void missingObjectsFileKeepsTheLoadedMap() {
		String map = objsSSClntMapping.objsMapStr.replace("clntAdmin= com.welnotix.clnt.manager.admin.default", "clntAdmin= my.admin")
				+ "my.admin = com.welnotix.framework.impl.manager.admin.clnt.ssClntAdmin\n";
		try {
			mngrIntermediary.initObjects(new ByteArrayInputStream(map.getBytes()));
			assertNull(ssContact.initObjects("no-such-dir/objsMapping.properties"));
			assertEquals("my.admin", mngrIntermediary.admin_provider);
			assertEquals("com.welnotix.framework.impl.manager.admin.clnt.ssClntAdmin", mngrIntermediary.objsMap.getProperty("my.admin"));
		} finally {
			mngrIntermediary.initObjects(new ByteArrayInputStream(objsSSClntMapping.objsMapStr.getBytes()));
		}
	}
}
