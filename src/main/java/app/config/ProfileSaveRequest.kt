package app.config

import app.media.ItemStatus
import app.media.Profile
import app.media.createProfile
import app.media.updateProfile

// Edição usa a chave do perfil existente; senão cria um novo perfil.
internal suspend fun saveProfileRequest(
    mode: ProfileAction,
    profile: Profile?,
    host: String,
    user: String,
    password: String,
    request: ItemStatus,
) = if (mode == ProfileAction.EDITAR && profile != null) {
    updateProfile(profile.profileKey, host, user, password)
} else {
    // With a null profile, EDITAR also falls through to creating a new profile.
    createProfile(host, user, password, request)
}
