/*
 * Stand-in for Urban Airship's Java client (no registry serves it): the Gson that writes pushes in
 * the service's JSON field names.
 */
package urbanairship;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

	public static Gson create() {
		return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	}
}
