/*
 * GET endpoint that returns HTTP 200 with a text body: an Output prefix followed by a JSON object
 * whose msg field is success.
 */
package com.ixrerio.brws.rest;

import com.ixrerio.brws.entity.OpcKey;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.json.JSONObject;

@Path("/test")
public class Test {

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response convertCtoF() throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("msg", "success");
		
		OpcKey opcKey = new OpcKey();
		opcKey.setId("id");
		opcKey.setPrtyId("prityId");
		
		// The entity is this joined string, so the JSON follows the prefix rather than forming the
		// whole body.
		String result = " Output: \n\n" + jsonObject;
		
		return Response.status(Status.OK).entity(result).build();
	}
	
}
