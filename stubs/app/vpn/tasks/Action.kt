// Stand-in for a library action holder (renamed): the callback it runs.
package app.vpn.tasks

class Action(@JvmField val callback: () -> Unit)
