/*
 * Stand-in for androidx.core's FileProvider (androidx core is an AAR): serves the app's files,
 * cache, external files and external cache directories as content:// uris. The work is done by
 * the project's PCProvider, which covers the same roots.
 */
package androidx.core.content;

import com.beltador.gamelib.provider.PCProvider;

public class FileProvider extends PCProvider {
}
