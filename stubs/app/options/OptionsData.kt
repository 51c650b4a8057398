// Stand-in for the default value type of camera2-pipe's RequestMetadata.getOrDefault (renamed): holds the value.
package app.options

class OptionsData(val value: Any?)
