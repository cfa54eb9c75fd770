/*
 * Marker interface that makes API model types Java-serializable.
 */
package app.net.api;

import java.io.Serializable;

public interface ApiModel extends Serializable {

}
