package raltetix.androidViewer.cn.data.model

/** Every CN web service answer carries these; resultCode "100" means success. */
open class BaseResponse(val resultCode: String? = null, val message: String? = null, val detCode: String? = null)
