package unnamed

/** Requests of the personal page (PersonalViewModel): the ApiService calls of the same names. */
class PersonalModel : BaseModel() {
    fun getAuthenticationInfo() = ApiClient.apiService.getAuthenticationInfo()

    fun getCurrent() = ApiClient.apiService.getCurrent()

    fun getEmergencyInfo() = ApiClient.apiService.getEmergencyInfo()

    fun getWorkerMedicalReport() = ApiClient.apiService.getWorkerMedicalReport()
}
