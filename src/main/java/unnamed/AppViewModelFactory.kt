package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.solbedor.laborxmajor.ui.main.HomeViewModel
import cn.solbedor.laborxmajor.ui.personal.PersonalViewModel

/** Makes the view models that take more than the Application (HomeViewModel with its HomeModel, PersonalViewModel with its PersonalModel). */
class AppViewModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, HomeModel()) as T
        }
        if (modelClass.isAssignableFrom(PersonalViewModel::class.java)) {
            return PersonalViewModel(application, PersonalModel()) as T
        }
        return modelClass.getConstructor(Application::class.java).newInstance(application)
    }

    companion object {
        @Volatile
        private var instance: AppViewModelFactory? = null

        fun getInstance(application: Application): AppViewModelFactory =
            instance ?: synchronized(this) { instance ?: AppViewModelFactory(application).also { instance = it } }
    }
}

/** The base of the view models that take only the Application (MVVMHabit's BaseViewModel, no model). */
typealias BaseViewModel = me.goldze.mvvmhabit.base.BaseViewModel<Any>
