// Stand-in for the native-method binder: no native code ships, so it binds nothing.
package np.dcc.protect

object EntryPoint {
    @JvmStatic
    fun stub(classIndex: Int) {}
}
