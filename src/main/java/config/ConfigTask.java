package config;

/** Marker that the application class carries; it declares nothing. */
public interface ConfigTask {
}
