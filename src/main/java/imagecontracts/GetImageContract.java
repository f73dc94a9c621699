package imagecontracts;

import androidx.activity.result.contract.ActivityResultContracts;

// Callers also name this ActivityResultContracts.GetContent and imagepicker.PickImageContract:
// picks content of a MIME type, giving its Uri.
public class GetImageContract extends ActivityResultContracts.GetContent {
}
