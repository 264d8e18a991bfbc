package unnamed

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.UserInfo
import io.reactivex.Observable

/** Requests of the personal page that PersonalViewModel makes (MVVMHabit model over the Retrofit ApiService). */
class PersonalModel(private val apiService: ApiService) : BaseModel() {

    fun getAuthenticationInfo(): Observable<HttpBaseResult<Any>> = apiService.getAuthenticationInfo()

    fun getCurrent(): Observable<HttpBaseResult<UserInfo>> = apiService.getCurrent()

    fun getEmergencyInfo(): Observable<HttpBaseResult<Any>> = apiService.getEmergencyInfo()

    fun getWorkerMedicalReport(): Observable<HttpBaseResult<Any>> = apiService.getWorkerMedicalReport()
}
