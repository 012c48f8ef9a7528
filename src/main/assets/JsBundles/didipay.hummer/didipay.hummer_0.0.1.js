// Placeholder for the didipay.hummer pay-password verify page, whose bundle is not shipped with the
// app: it says so, and its button closes the page as cancelled (code 1) through notifyCaller.
var page = new View();
var label = new Text();
label.text = 'Password verify page unavailable';
page.appendChild(label);
var close = new Button();
close.text = 'Close';
close.addEventListener('tap', function () {
    notifyCaller({code: 1, message: 'verify page unavailable'});
});
page.appendChild(close);
